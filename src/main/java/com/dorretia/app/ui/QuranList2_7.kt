/*
 * Renders one of two composable bodies behind a single Function4, chosen by classId, which is set
 * by the secondary constructor used. With classId 0 it draws one pager page of a Quran list. It
 * maps the page number to an index topic (surahs, juz or quarters) or to a shelf tab, builds a
 * list of Row values filtered by the query, order and place states, and remembers that list keyed
 * on those inputs. It then passes the list to a LazyColumn through a remembered QrScreenContent.
 * With classId 1 it draws a settings stack: it emits a Column node and picks a screen from the
 * stack's last entry, and most routes get a title bar over a Box that holds the page. Both modes
 * reuse the same field slots for different objects, so each cast in invoke must match the
 * constructor that built the instance.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.tracing.Trace
import com.dorretia.app.AppStateKt
import com.dorretia.app.ConnectionModel
import com.dorretia.app.account.AccountModel
import com.dorretia.app.home.AdhanUiAction
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.ListBuilder
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.QuranIndex.Lang
import com.dorretia.app.quran.Row
import com.dorretia.app.quran.Shelf
import com.dorretia.app.quran.SurahComparator
import com.dorretia.app.reader.Pages
import com.dorretia.app.reader.QrScreenContent
import com.dorretia.app.reader.ReaderScreenAction
import com.dorretia.app.settings.AccountPagesKt
import com.dorretia.app.settings.AdhanPagesKt
import com.dorretia.app.settings.DataStorageKt
import com.dorretia.app.settings.DevicesPageKt
import com.dorretia.app.settings.ProfileScreenKt
import com.dorretia.app.settings.SettingsKt
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.ui.theme.Palette
import kotlin.ResultKt
import kotlin.jvm.functions.Function4
import kotlin.text.RegexKt
import okio.ByteString

/**
 * The primary constructor is private and each slot carries a different object per classId. For
 * example, shelf holds a Shelf when classId is 0 and a SettingsModel when it is 1, pager holds a
 * DefaultPagerState or a Library, and segs holds a List or a ConnectionModel. Any new use of a
 * field must cast it according to the mode.
 */
class QuranList2_7 private constructor(val classId: Int, val shelf: Any?, val pager: Any?, val index: Any?, val lang: Any?, val palette: Palette, val surahFontDelegate: MutableState<*>, val onFav: Function1<*, *>, val onOpen: Function1<*, *>, val segs: Any?, val queryDelegate: Any?, val orderDelegate: MutableState<*>, val placeDelegate: Any?, val builder: Any?) : Function4<Any?, Any?, Any?, Any?, Any?> {

/**
 * Builds the list-page variant (classId 0), and its arguments land in the slots with the same
 * names.
 */
constructor(shelf: Shelf, pager: DefaultPagerState, index: QuranIndex, lang: Lang, palette: Palette, surahFontDelegate: MutableState<*>, onFav: Function1<*, *>, onOpen: Function1<*, *>, segs: List<*>, queryDelegate: MutableState<*>, orderDelegate: MutableState<*>, placeDelegate: MutableState<*>, builder: ListBuilder) : this(0, shelf, pager, index, lang, palette, surahFontDelegate, onFav, onOpen, segs, queryDelegate, orderDelegate, placeDelegate, builder)

/**
 * Builds the settings variant (classId 1) with arguments stored out of name order. Settings goes
 * into shelf, library into pager, the two strings into index and lang, and stack into
 * surahFontDelegate. Connection goes into segs, account into queryDelegate, direction into
 * orderDelegate, onDisplayChange into placeDelegate and onLangChange into builder.
 */
constructor(palette: Palette, settings: SettingsModel, library: Library, firstSetting: String, secondSetting: String, onFav: Function1<*, *>, stack: MutableState<*>, account: AccountModel?, direction: ParcelableSnapshotMutableIntState, onOpen: Function1<*, *>, onDisplayChange: Function1<*, *>, connection: ConnectionModel, onLangChange: Function1<*, *>) : this(1, settings, library, firstSetting, secondSetting, palette, stack, onFav, onOpen, connection, account, direction, onDisplayChange, onLangChange)

/**
 * Compose calls this with a scope receiver, one argument, the Composer and change flags, and only
 * the argument and the Composer are read. The argument is the page index in mode 0 and the
 * navigation stack list in mode 1. Both modes return Unit.
 */
override fun invoke(receiver: Any?, argument: Any?, composerArg: Any?, changed: Any?): Any? {
    when (classId) {
        0 -> {
            val page = (argument as Number).toInt()
            val composer = composerArg as Composer
            // Pages past the index segments are shelf tabs: 1 bookmarks, 2 favourites, 3 notes, else recent.
            val surah = if (page < (segs as List<*>).size)
                0
            else
                page - segs.size + 1
            // A topic of 1 lists juz, any other nonzero topic lists quarters, and 0 lists surahs.
            // Shelf tabs always get topic 0. With three segments, page 1 gives surah 0 and topic 1
            // (juz list), page 3 gives surah 1 and topic 0 (bookmarks), and page 4 gives surah 2
            // (favourites).
            val topic = if (page < segs.size)
                page
            else
                0
            // Reading the three delegates during composition subscribes this page to query, order
            // and place changes, and the values become keys for the remembered row list.
            val q = (queryDelegate as MutableState<*>).component1() as String
            val sort = orderDelegate.component1() as Order
            val scope = (placeDelegate as MutableState<*>).component1() as Place
            // The replace group gives the remembered row list a fixed slot position, separate from
            // the list state and content remembered later.
            composer.startReplaceGroup(-2021981025)
            val currentShelf = shelf as Shelf
            // The non-short-circuit `or` makes every changed() call run on every pass, which keeps
            // the composer's slot reads in the same order across recompositions. The rows are
            // rebuilt when the tab, topic, query, shelf, order or place differs from the last
            // pass.
            val rowsChanged = composer.changed(surah) or composer.changed(topic) or composer.changed(q) or composer.changed(currentShelf) or composer.changed(sort) or composer.changed(scope)
            var rows = composer.rememberedValue()
            // A slot that was never written reads as Composer.Empty, so the first composition
            // always builds the list.
            if (rowsChanged || rows === Composer.Empty) {
                val q = queryDelegate.component1() as String
                val m = orderDelegate.component1() as Order
                val pl = placeDelegate.component1() as Place
                val b = builder as ListBuilder
                // n is the query after ByteString.Companion.norm. Each candidate row is added only
                // when ListBuilder.hit(n, ...) returns true for its fields. An empty n also
                // switches on band rows and the tab-specific empty messages.
                val n = ByteString.Companion.norm(q)
                val out = mutableListOf<Row>()
                val d = b.d
                val l = b.l
                val surahs = d.surahs
                when (surah) {
                    0 -> {
                        val last = currentShelf.last
                        when {
                            topic == 1 -> {
                                // done is the juz that holds the shelf's last position (first,
                                // second). It is 0 when there is no last position, so no juz row
                                // is marked current.
                                val done = if (last != null) d.juzOf(last.first, last.second) else 0
                                // juz runs over 30 zero-based indexes, and c is the one-based
                                // number shown. For example, index 0 gives c = 1, and juzSurahs,
                                // juzVerses and juzPage are all read at index juz.
                                for (juz in 0..29) {
                                    val c = 1 + juz
                                    // juzSurahs holds one-based surah numbers, hence the it - 1
                                    // when names are looked up. The search blob then adds the
                                    // number, its localized form, a formatted title, the joined
                                    // names and each surah's ar field, so a query can match any of
                                    // them.
                                    val names = d.juzSurahs[juz].joinToString(l.listSep) { d.name(l, it - 1) }
                                    val blob = mutableListOf<Any?>(c, l.num(c), l.f("", c), names).apply { for (s in d.juzSurahs[juz]) add(surahs[s - 1].ar) }
                                    if (!ListBuilder.hit(n, *blob.toTypedArray())) continue
                                    val jTitle = l.f("", l.num(c))
                                    val vrs = l.f("verses", l.num(d.juzVerses[juz]))
                                    val pg = l.num(d.juzPage[juz])
                                    // seg joins the title, the surah names, the verse count and
                                    // the page. It appends the current marker only when c equals
                                    // done, and it is passed to JuzRow as its last argument.
                                    val seg = "$jTitle: $names${l.sep}$vrs${l.sep}${l.f("page", l.num(d.juzPage[juz]))}${if (c == done) l.sep + l.s("cur") else ""}"
                                    out += Row.JuzRow(c, jTitle, names, vrs, pg, c == done, seg)
                                }
                            }
                            topic != 0 -> {
                                // In quarter mode each entry of d.rub is read as three numbers:
                                // surah, verse and page. done comes from rubOf and is compared
                                // with the one-based quarter index gIdx.
                                val done = if (last != null) d.rubOf(last.first, last.second) else 0
                                val quarters = l.arr("")
                                var sHisb = 0
                                for (i in d.rub.indices) {
                                    val su = d.rub[i][0]; val av = d.rub[i][1]; val ge = d.rub[i][2]
                                    val gIdx = i + 1
                                    // q4 is the one-based group of four quarters and q3 is the
                                    // position inside that group. For example, i = 0..3 gives q4 =
                                    // 1 and i = 5 gives q4 = 2 with q3 = 1.
                                    val q4 = (i + 4) / 4
                                    val q3 = i % 4
                                    val rj = d.juzOf(su, av)
                                    // The first quarter of a group (q3 == 0) gets no prefix. Later
                                    // quarters take quarters[q3] only when that index exists, so a
                                    // shorter array yields an empty prefix instead of throwing.
                                    val qOnly = if (q3 > 0 && q3 < quarters.size) "${quarters[q3]} " else ""
                                    val hTitle = "$qOnly${l.f("", l.num(q4))}"
                                    if (!ListBuilder.hit(n, q4, l.num(q4), hTitle, d.name(l, su - 1), surahs[su - 1].ar)) continue
                                    // Bands appear only without a query. A band is added whenever
                                    // the juz of this quarter's start differs from the last band
                                    // added. sHisb starts at 0, so the first listed quarter is
                                    // compared against 0.
                                    if (n.isEmpty() && rj != sHisb) {
                                        out += b.band(rj); sHisb = rj
                                    }
                                    val pgS = l.f("page", l.num(ge))
                                    val head = "${d.name(l, su - 1)}: ${l.num(av)}"
                                    val ref = l.f("ref", d.name(l, su - 1), l.num(av), l.num(su))
                                    val seg = "$hTitle${l.sep}$ref${l.sep}$pgS${if (gIdx == done) l.sep + l.s("cur") else ""}"
                                    // Each RubRow carries its surah, its verse and its q3
                                    // position. The row is flagged current when gIdx equals done.
                                    out += Row.RubRow(gIdx, su, av, q3, hTitle, head, pgS, seg, gIdx == done)
                                }
                            }
                            else -> {
                                // Surah mode walks all 114 surahs and collects zero-based indexes.
                                // Place.All keeps every surah and Place.Medina keeps those with
                                // medina set. Any other place keeps those without medina set. A
                                // surah must also pass hit on its number, name, ar and en fields.
                                val matches = ArrayList<Int>()
                                for (k in 0 until 114) {
                                    val meta = surahs[k]
                                    if (pl == Place.All || (pl == Place.Medina) == meta.medina) {
                                        val s = k + 1
                                        if (ListBuilder.hit(n, s, l.num(s), meta.name, meta.ar, meta.en)) matches.add(k)
                                    }
                                }
                                // Revelation order sorts the kept indexes with SurahComparator(0,
                                // b). Every other order keeps the ascending order produced by the
                                // loop.
                                val base = if (m == Order.Revelation) matches.sortedWith(SurahComparator(0, b)) else matches
                                // Juz bands are only shown in the unfiltered mushaf order.
                                val bands = n.isEmpty() && m == Order.Mushaf && pl == Place.All
                                var sJ = 0
                                for (k in base) {
                                    val s = k + 1
                                    val juz = d.juz
                                    if (bands) {
                                        // Before a surah's row, this adds bands for each juz that
                                        // starts at verse 1 of that surah. After the row, a second
                                        // loop adds bands for each juz that starts later inside
                                        // the same surah. sJ counts the bands emitted and is also
                                        // the next juz to test, so each of the 30 bands appears
                                        // once and the count never exceeds 30. If juz[1] were [2,
                                        // 142], band 2 would follow surah 2's row rather than
                                        // precede it. This only works because bands require the
                                        // ascending mushaf order.
                                        while (sJ < 30 && juz[sJ][0] == s && juz[sJ][1] == 1) {
                                            sJ++
                                            out += b.band(sJ)
                                        }
                                    }
                                    // The row is marked current when the shelf's last position
                                    // lies in this surah.
                                    out += b.surahRow(k, currentShelf, last != null && last.first == s)
                                    if (bands) {
                                        while (sJ < 30 && juz[sJ][0] == s) {
                                            sJ++
                                            out += b.band(sJ)
                                        }
                                    }
                                }
                            }
                        }
                        // When no index row matched, the page shows a single Empty row with no
                        // icon name instead of a blank list.
                        if (out.isEmpty()) out += Row.Empty(l.s("none"), null)
                    }
                    1 -> {
                        // Bookmarks keep the shelf's order. Entries for which b.ok returns false
                        // are skipped. The search can match the surah name, its ar field or the
                        // "sura:aya" text.
                        for ((sura, aya) in currentShelf.bookmarks) {
                            if (b.ok(sura, aya)) {
                                val k = sura - 1
                                if (ListBuilder.hit(n, d.name(l, k), surahs[k].ar, "$sura:$aya")) {
                                    out += b.verseRow(sura, aya, "", "bookmark", "")
                                }
                            }
                        }
                        // With no query, an empty tab shows its own message and icon name. With a
                        // query, it shows the shared no-match row. The favourites and notes tabs
                        // follow the same rule below.
                        if (out.isEmpty()) {
                            out += if (n.isEmpty()) Row.Empty(l.s(""), "bookmark") else Row.Empty(l.s("none"), null)
                        }
                    }
                    2 -> {
                        for (sura in currentShelf.favs) {
                            // Favourite numbers outside 1..114 are dropped, so surahs[k] is never
                            // indexed out of range.
                            if (sura in 1..114) {
                                val k = sura - 1
                                if (ListBuilder.hit(n, sura, d.name(l, k), surahs[k].ar)) {
                                    out += b.surahRow(k, currentShelf, false)
                                }
                            }
                        }
                        if (out.isEmpty()) {
                            out += if (n.isEmpty()) Row.Empty(l.s(""), "starOff") else Row.Empty(l.s("none"), null)
                        }
                    }
                    3 -> {
                        // Each note entry is destructured into surah, verse and text. hit receives
                        // the note text and the surah name, so notes can be found by their
                        // content.
                        for ((sura, aya, note) in currentShelf.notes) {
                            if (b.ok(sura, aya) && ListBuilder.hit(n, note, d.name(l, sura - 1))) {
                                out += b.verseRow(sura, aya, note, "note", "")
                            }
                        }
                        if (out.isEmpty()) {
                            out += if (n.isEmpty()) Row.Empty(l.s("noNote"), "note") else Row.Empty(l.s("none"), null)
                        }
                    }
                    else -> {
                        // Recent entries are filtered by b.ok before the heading is added, so the
                        // heading appears only when at least one entry remains.
                        val recent = currentShelf.recent.filter { b.ok(it.first, it.second) }
                        if (recent.isNotEmpty()) {
                            out += Row.Heading(l.s("recent"))
                            for ((sura, aya, label) in recent) {
                                out += b.verseRow(sura, aya, label, "recent", "")
                            }
                        }
                        if (out.isEmpty()) out += Row.Empty(l.s("noOther"), null)
                    }
                }
                // Storing the list lets later passes with unchanged keys reuse the same instance.
                // That keeps changedInstance(rowList) false, so the remembered column content is
                // reused too.
                composer.updateRememberedValue(out)
                rows = out
            }
            val rowList = rows as List<*>
            composer.endReplaceGroup()
            // The list state is remembered at this call site outside the row group, so this page's
            // scroll position survives recompositions that rebuild its rows.
            val listState = LazyListStateKt.rememberLazyListState(0, composer, 3)
            // The visible page gets the plain qlist tag, and every other page gets qlist followed
            // by its page number. For example, page 2 is tagged qlist2 while page 0 is current.
            val listModifier = Modifier.fillMaxSize().testTag("qlist${if (page != (pager as DefaultPagerState).currentPage) page else ""}")
            composer.startReplaceGroup(-2021972405)
            // The content lambda is rebuilt only when the row list, index or lang instance
            // changes, or when the palette, font state or either callback changes. Otherwise
            // LazyColumn receives the same remembered lambda.
            val contentChanged = composer.changedInstance(rowList) or composer.changedInstance(index) or composer.changedInstance(lang) or composer.changed(palette) or composer.changed(surahFontDelegate) or composer.changed(onFav) or composer.changed(onOpen)
            var qLazyColumn = composer.rememberedValue()
            if (contentChanged || qLazyColumn === Composer.Empty) {
                qLazyColumn = QrScreenContent(rowList, index as QuranIndex, lang as Lang, palette, onFav, onOpen, surahFontDelegate)
                composer.updateRememberedValue(qLazyColumn)
            }
            composer.endReplaceGroup()
            Trace.LazyColumn(listModifier, listState, null, false, null, null, null, false, qLazyColumn as Function1<*, *>, composer, 0, 252)
            return Unit
        }
        else -> {
            // The argument is the stack list. nav.last() throws on an empty list, so this mode
            // needs at least one entry.
            val nav = argument as List<*>
            val composer = composerArg as Composer
            // The last entry is the page to show.
            val qrcode = nav.last() as String
            // The outer Column is emitted by hand. The measure policy, the composition locals, the
            // key hash and the modifier are set on a ComposeUiNode. The endNode at the end of
            // invoke closes it, so every branch must close its own groups before that.
            val modifier = Modifier.fillMaxSize().background(palette.bg, RectangleShape)
            val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val columnModifier = Actual_jvmKt.materializeModifier(composer, modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written on insertion, or when the remembered one differs, so an
            // unchanged node is not updated again.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
            // This restores the settings-mode meaning of each shared slot. queryDelegate carries
            // the nullable AccountModel, called connection here, and the ConnectionModel stays in
            // segs.
            val settings = shelf as SettingsModel
            val library = pager as Library
            val firstSetting = index as String
            val secondSetting = lang as String
            val connection = queryDelegate as AccountModel?
            if (qrcode == "root") {
                // The root route has no bar. RootPage fills the column and gets the settings,
                // library, both strings, onFav, the account and a page callback.
                composer.startReplaceGroup(-136105996)
                composer.startReplaceGroup(-136104497)
                val openChanged = composer.changed(surahFontDelegate)
                var onPage = composer.rememberedValue()
                if (openChanged || onPage === Composer.Empty) {
                    // The callback is remembered against the stack state object. changed()
                    // compares that object, not its contents, so RootPage keeps the same callback
                    // until another state object is passed.
                    onPage = AppShellCallback(surahFontDelegate, 22)
                    composer.updateRememberedValue(onPage)
                }
                composer.endReplaceGroup()
                SettingsKt.RootPage(settings, library, firstSetting, secondSetting, onFav, onPage as Function1<*, *>, connection, composer, 2097216)
                composer.endReplaceGroup()
            } else if (qrcode == "account" && connection?.user != null) {
                // The account route with a signed-in user shows ProfileScreen with two actions.
                // Both are ReaderScreenAction over the stack and the stack state, differing only
                // in their last argument. Each is remembered in its own group keyed on both
                // inputs.
                composer.startReplaceGroup(-136098437)
                composer.startReplaceGroup(-136097486)
                val firstChanged = composer.changed(surahFontDelegate) or composer.changedInstance(nav)
                var firstAction = composer.rememberedValue()
                if (firstChanged || firstAction === Composer.Empty) {
                    firstAction = ReaderScreenAction(nav, surahFontDelegate, 3)
                    composer.updateRememberedValue(firstAction)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-136096206)
                val secondChanged = composer.changed(surahFontDelegate) or composer.changedInstance(nav)
                var secondAction = composer.rememberedValue()
                if (secondChanged || secondAction === Composer.Empty) {
                    secondAction = ReaderScreenAction(nav, surahFontDelegate, 4)
                    composer.updateRememberedValue(secondAction)
                }
                composer.endReplaceGroup()
                ProfileScreenKt.ProfileScreen(connection, firstAction as Function0<*>, secondAction as Function0<*>, composer, 8)
                composer.endReplaceGroup()
            } else if (qrcode == "account" && connection != null) {
                // An account with no user shows GuestProfile. An account route with no account at
                // all falls through to the bar-and-Box branch, which ends in AboutPage.
                composer.startReplaceGroup(-136090094)
                composer.startReplaceGroup(-136089134)
                val guestChanged = composer.changed(surahFontDelegate) or composer.changedInstance(nav)
                var guestAction = composer.rememberedValue()
                if (guestChanged || guestAction === Composer.Empty) {
                    guestAction = ReaderScreenAction(nav, surahFontDelegate, 5)
                    composer.updateRememberedValue(guestAction)
                }
                composer.endReplaceGroup()
                ProfileScreenKt.GuestProfile(connection, guestAction as Function0<*>, composer, 8)
                composer.endReplaceGroup()
            } else {
                // Every other route gets a title bar and a Box for its page. The title is first
                // looked up by the exact route in the map.
                composer.startReplaceGroup(76318503)
                var button: String? = mapOf(
                    "root" to ResultKt.L(""),
                    "adhan" to ResultKt.L("\u0627\u0630\u0627\u0646 \u0648 \u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc"),
                    "voice" to ResultKt.L(""),
                    "calc" to ResultKt.L("\u0631\u0648\u0634 \u0645\u062d\u0627\u0633\u0628\u0647 \u0627\u0648\u0642\u0627\u062a"),
                    "notify" to ResultKt.L("\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627 \u0648 \u0627\u062c\u0627\u0632\u0647\u200c\u0647\u0627"),
                    "quran" to ResultKt.L("\u0635\u0641\u062d\u0647 \u0642\u0631\u0622\u0646"),
                    "reciter" to ResultKt.L(""),
                    "" to ResultKt.L(""),
                    "display" to ResultKt.L(""),
                    "storage" to ResultKt.L("\u062f\u0627\u062f\u0647\u200c\u0647\u0627 \u0648 \u0630\u062e\u06cc\u0631\u0647\u200c\u0633\u0627\u0632\u06cc"),
                    "usage" to ResultKt.L("\u0645\u06cc\u0632\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062d\u0627\u0641\u0638\u0647"),
                    "datause" to ResultKt.L("\u0645\u06cc\u0632\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062f\u0627\u062f\u0647"),
                    "about" to ResultKt.L("\u062f\u0631\u0628\u0627\u0631\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc"),
                    "lang" to ResultKt.L(""),
                    "account" to ResultKt.L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"),
                    "notices" to ResultKt.L("\u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647"),
                    "" to ResultKt.L("\u062a\u0627\u0632\u0647\u200c\u0647\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647"),
                    "report" to ResultKt.L("\u06af\u0632\u0627\u0631\u0634 \u062e\u0637\u0627"),
                    "privacy" to ResultKt.L("\u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc"),
                    "policy" to ResultKt.L("\u0642\u0648\u0627\u0646\u06cc\u0646 \u0648 \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc"),
                    "devices" to ResultKt.L("")
                )[qrcode]
                // A route missing from the map gets a title from its form. An auto: route picks
                // one of three titles by its last character: m, w, or anything else.
                if (button == null) {
                    button = if (qrcode.startsWith("auto:")) {
                        ResultKt.L(when (qrcode.last()) {
                            'm' -> "\u0647\u0646\u06af\u0627\u0645 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062f\u0627\u062f\u0647 \u0647\u0645\u0631\u0627\u0647"
                            'w' -> "\u0647\u0646\u06af\u0627\u0645 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0648\u0627\u06cc\u200c\u0641\u0627\u06cc"
                            else -> "\u0647\u0646\u06af\u0627\u0645 \u0631\u0648\u0645\u06cc\u0646\u06af"
                        })
                    } else {
                        null
                    }
                    // If there is still no title, the route's parts decide it. snd picks by its
                    // third part, and time uses timePageTitle with its second part or an empty
                    // string. Any other route ends with an empty title, so Bar never receives
                    // null.
                    if (button == null) {
                        val parts = qrcode.split(*charArrayOf())
                        button = when (parts[0]) {
                            "snd" -> when (parts.getOrNull(2)) {
                                "speaker" -> ResultKt.L("")
                                "nightSound" -> ResultKt.L("\u0642\u0631\u0622\u0646\u060c \u062f\u0639\u0627 \u06cc\u0627 \u0645\u0646\u0627\u062c\u0627\u062a")
                                "dua" -> ResultKt.L("\u062f\u0639\u0627\u06cc \u067e\u0633 \u0627\u0632 \u0627\u0630\u0627\u0646")
                                "sound" -> ResultKt.L("\u0635\u062f\u0627\u06cc \u0627\u0639\u0644\u0627\u0646")
                                else -> ResultKt.L("\u0635\u0648\u062a \u06cc\u0627\u062f\u0622\u0648\u0631")
                            }
                            "qari" -> ResultKt.L("")
                            "time" -> AdhanPagesKt.timePageTitle(if (1 < parts.size) parts[1] else "")
                            "voice" -> ResultKt.L("")
                            else -> null
                        } ?: ""
                    }
                }
                composer.startReplaceGroup(-136084590)
                val backChanged = composer.changedInstance(nav) or composer.changed(surahFontDelegate)
                var onBack = composer.rememberedValue()
                if (backChanged || onBack === Composer.Empty) {
                    // The back action is remembered keyed on the stack instance and the stack
                    // state. It also receives the direction int state kept in orderDelegate.
                    onBack = AdhanUiAction(nav, orderDelegate as ParcelableSnapshotMutableIntState, surahFontDelegate, 27)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                // Bar is emitted before the Box, so it sits at the top of the Column and the Box
                // takes the remaining height.
                SettingsKt.Bar(palette, button, onBack as Function0<*>, composer, 0)
                // Box filling the rest of the column below the bar.
                val boxModifier = with(ColumnScopeInstance) { Modifier.weight(1.0f) }.fillMaxWidth()
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = Actual_jvmKt.materializeModifier(composer, boxModifier)
                // The Box node follows the same manual emit steps as the Column. It is closed by
                // the endNode just before this branch's group ends.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    composer.updateRememberedValue(boxKeyHash)
                    composer.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
                // Each route renders in its own replace group with a distinct key, so changing
                // routes does not reuse another page's remembered slots.
                when (qrcode) {
                    "storage" -> {
                        composer.startReplaceGroup(-655406830)
                        // StoragePage takes the ConnectionModel kept in segs, along with onFav.
                        SettingsKt.StoragePage(segs as ConnectionModel, onFav, composer, 0)
                        composer.endReplaceGroup()
                    }
                    "account" -> {
                        composer.startReplaceGroup(-655388298)
                        if (connection != null) {
                            composer.startReplaceGroup(-655387664)
                            composer.startReplaceGroup(-655386735)
                            val accountChanged = composer.changed(surahFontDelegate)
                            var accountAction = composer.rememberedValue()
                            if (accountChanged || accountAction === Composer.Empty) {
                                // The account action is remembered against the stack state only,
                                // unlike the profile actions, which are also keyed on the stack
                                // list.
                                accountAction = AppShellAction(surahFontDelegate, 16)
                                composer.updateRememberedValue(accountAction)
                            }
                            composer.endReplaceGroup()
                            AccountPagesKt.AccountPage(connection, accountAction as Function0<*>, composer, 8)
                        } else {
                            composer.startReplaceGroup(-655385694)
                            SettingsKt.AboutPage(0, composer)
                        }
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    }
                    "notify" -> {
                        composer.startReplaceGroup(-655417181)
                        SettingsKt.NotifyPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "policy" -> {
                        composer.startReplaceGroup(-655391837)
                        RegexKt.PolicyPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "report" -> {
                        composer.startReplaceGroup(-655396763)
                        composer.startReplaceGroup(-655396143)
                        val reportChanged = composer.changed(surahFontDelegate) or composer.changedInstance(nav)
                        var reportAction = composer.rememberedValue()
                        if (reportChanged || reportAction === Composer.Empty) {
                            reportAction = ReaderScreenAction(nav, surahFontDelegate, 6)
                            composer.updateRememberedValue(reportAction)
                        }
                        composer.endReplaceGroup()
                        AppStateKt.ReportPage(connection, reportAction as Function0<*>, composer, 8)
                        composer.endReplaceGroup()
                    }
                    "privacy" -> {
                        composer.startReplaceGroup(-655394087)
                        // PrivacyPage is told whether a user is signed in, based on whether
                        // connection?.user is non-null.
                        SettingsKt.PrivacyPage(0, composer, connection?.user != null)
                        composer.endReplaceGroup()
                    }
                    "tr" -> {
                        composer.startReplaceGroup(-655411562)
                        // TranslatorsPage, QuranPage and ReciterPage are the pages here that
                        // receive the library from the pager slot.
                        SettingsKt.TranslatorsPage(settings, library, composer, 64)
                        composer.endReplaceGroup()
                    }
                    "chg" -> {
                        composer.startReplaceGroup(-655398427)
                        Pages.WhatsNewPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "calc" -> {
                        composer.startReplaceGroup(-655418687)
                        SettingsKt.CalcPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "lang" -> {
                        composer.startReplaceGroup(-655401657)
                        // LangPage receives the language-change callback kept in builder.
                        SettingsKt.LangPage(builder as Function1<*, *>, composer, 0)
                        composer.endReplaceGroup()
                    }
                    "about" -> {
                        composer.startReplaceGroup(-655384190)
                        SettingsKt.AboutPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "adhan" -> {
                        composer.startReplaceGroup(-655422293)
                        AdhanPagesKt.AdhanPage(settings, onFav, composer, 0)
                        composer.endReplaceGroup()
                    }
                    "quran" -> {
                        composer.startReplaceGroup(-655415628)
                        SettingsKt.QuranPage(settings, library, onFav, composer, 64)
                        composer.endReplaceGroup()
                    }
                    "usage" -> {
                        composer.startReplaceGroup(-655404830)
                        DataStorageKt.UsagePage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "voice" -> {
                        composer.startReplaceGroup(-655420499)
                        AdhanPagesKt.VoicePage(settings, null, composer, 48)
                        composer.endReplaceGroup()
                    }
                    "reciter" -> {
                        composer.startReplaceGroup(-655413486)
                        SettingsKt.ReciterPage(settings, library, composer, 64)
                        composer.endReplaceGroup()
                    }
                    "datause" -> {
                        composer.startReplaceGroup(-655403258)
                        DataStorageKt.DataUsagePage(0, composer)
                        composer.endReplaceGroup()
                    }
                    "devices" -> {
                        composer.startReplaceGroup(-655390229)
                        DevicesPageKt.DevicesPage(connection, composer, 8)
                        composer.endReplaceGroup()
                    }
                    "display" -> {
                        composer.startReplaceGroup(-655409344)
                        // DisplayPage gets both setting strings, onOpen and the display-change
                        // callback kept in placeDelegate.
                        SettingsKt.DisplayPage(firstSetting, onOpen, secondSetting, placeDelegate as Function1<*, *>, composer, 0)
                        composer.endReplaceGroup()
                    }
                    "notices" -> {
                        composer.startReplaceGroup(-655399932)
                        SettingsKt.NoticesPage(0, composer)
                        composer.endReplaceGroup()
                    }
                    else -> {
                        composer.startReplaceGroup(-655382121)
                        // Prefixed routes go here. auto: passes its last character. time: and
                        // voice: pass the text after the first colon, or the whole route when
                        // there is no colon.
                        if (qrcode.startsWith("auto:")) {
                            composer.startReplaceGroup(-655378386)
                            DataStorageKt.AutoDlPage(qrcode.last(), composer, 0)
                            composer.endReplaceGroup()
                        } else if (qrcode.startsWith("time:")) {
                            composer.startReplaceGroup(-655375804)
                            AdhanPagesKt.TimePage(settings, qrcode.substringAfter(':', qrcode), onFav, composer, 0)
                            composer.endReplaceGroup()
                        } else if (qrcode.startsWith("voice:")) {
                            composer.startReplaceGroup(-655372511)
                            AdhanPagesKt.VoicePage(settings, qrcode.substringAfter(':', qrcode), composer, 0)
                            composer.endReplaceGroup()
                        } else if (qrcode.startsWith("")) {
                            composer.startReplaceGroup(1158402473)
                            val parts = qrcode.split(*charArrayOf())
                            // SoundPage takes the second part and, when present, the third.
                            // Otherwise it uses beforeSound.
                            AdhanPagesKt.SoundPage(settings, parts[1], if (2 < parts.size) parts[2] else "beforeSound", composer, 0)
                            composer.endReplaceGroup()
                        } else if (qrcode.startsWith("")) {
                            composer.startReplaceGroup(-655364928)
                            AdhanPagesKt.QariPage(settings, qrcode.substringAfter(':', qrcode), composer, 0)
                            composer.endReplaceGroup()
                        } else {
                            // Any route that matched nothing else shows AboutPage.
                            composer.startReplaceGroup(-655362462)
                            SettingsKt.AboutPage(0, composer)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    }
                }
                // Closes the Box node and then the group opened for the bar-and-Box branch, in
                // that order, to match how they were opened.
                composer.endNode()
                composer.endReplaceGroup()
            }
            // Closes the Column node on every route, after each branch has balanced its own
            // groups.
            composer.endNode()
            return Unit
        }
    }
}
}
