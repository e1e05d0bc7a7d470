/*
 * Builds the Quran tab's list screen. QuranList keeps the query, search switch, sort order and
 * place filter in saveable state, and drives a HorizontalPager whose pages are the three index
 * segments followed by the shelf folders other than the index. Each pager page goes through
 * QuranPage, which rebuilds its rows with quranRows only when one of its keys changes, and RowView
 * renders each Row according to its subtype. Header and SearchField hand picks, toggles and text
 * back up as Any? values that QuranList casts. FolderTabs and Segments each get a remembered
 * SelectPageAction; the two differ only in their last argument.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.quran.ListBuilder
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.quran.Shelf
import com.dorretia.app.reader.VerseSearch
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The Quran tab: a pager of the index segments (surahs, juz, hizb) and the shelf pages
 * (bookmarks, favourites, notes, recent), with search, sort and the Mecca/Medina filter. A row
 * opens a [Target] through [onOpen]; the star of a surah row passes its number to [onFav].
 */
@Composable
fun QuranList(index: QuranIndex, lang: String, shelf: Shelf, onFav: (Any?) -> Unit, onOpen: (Target) -> Unit) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    // An unknown lang falls back to the "fa" entry, and getValue throws NoSuchElementException if
    // that entry is also missing.
    val l = index.langs[lang] ?: index.langs.getValue("fa")
    // The builder is keyed on index and the language object, so it is rebuilt only when one of
    // them changes; quranRows reads both its d and its l.
    val builder = remember(index, l) { ListBuilder(index, l) }
    // Surah names are drawn from their three-digit codes once this font is decoded.
    val surahFont = remember { mutableStateOf<FontFamily>(FontFamily.Default) }
    // Runs once while the tab stays composed. If surahNames returns null, the font stays
    // FontFamily.Default, and RowView then leaves out the surah code text.
    LaunchedEffect(Unit) { QuranFonts.surahNames(context)?.let { surahFont.value = it } }
    // The query is kept as a MutableState object instead of a delegate, because the object itself
    // is handed to SelectPageAction and the search callbacks write through it.
    val query = rememberSaveable { mutableStateOf("") }
    var searching by rememberSaveable { mutableStateOf(false) }
    var order by rememberSaveable { mutableStateOf(Order.Mushaf) }
    var place by rememberSaveable { mutableStateOf(Place.All) }
    // Both label lists are rebuilt on every recomposition. Only their sizes and positions matter
    // to the paging arithmetic below.
    val segs = listOf(L("سوره‌ها"), L("جزءها"), L("حزب‌ها"))
    // The first folder is the index, whose pages are the segments.
    val folders = listOf(L("فهرست"), L("نشانه‌ها"), l.s("fav"), L("یادداشت‌ها"), l.s("recent"))
    // There are 3 + 5 − 1 = 7 pages, because the index folder is represented by the three segment
    // pages. Pages 0–2 are the segments, and pages 3–6 are bookmarks, favourites, notes and
    // recent.
    val pager = rememberPagerState { segs.size + folders.size - 1 }
    val scope = rememberCoroutineScope()
    // currentPage is read during composition, so a swipe recomposes the tabs and segment pills
    // with the new page.
    val page = pager.currentPage
    Column(Modifier.fillMaxSize().background(palette.bg).testTag("quran")) {
        // Values that are neither an Order nor a Place fall through the when unchanged.
        Header(l, searching, order, place, { picked ->
            when (picked) {
                is Order -> order = picked
                is Place -> place = picked
            }
        }) { on ->
            searching = on as Boolean
            // Closing the search also clears the query, so the pages stop filtering.
            if (!on) query.value = ""
        }
        if (searching) SearchField(query.value, L("جست‌وجو"), { query.value = it as String })
        // The selected folder is 0 on any segment page, otherwise page − 3 + 1. For example, page
        // 5 gives folder 3, the notes. remember(pager) keeps one action instance across
        // recompositions.
        FolderTabs(folders, if (page < segs.size) 0 else page - segs.size + 1, remember(pager) { SelectPageAction(segs, scope, query, pager, 0) })
        // The segment pills appear only while an index page is showing.
        if (page < segs.size) Segments(segs, page, remember(pager) { SelectPageAction(segs, scope, query, pager, 1) })
        // weight(1f) gives the pager whatever height is left below the header, search field and
        // tabs.
        HorizontalPager(pager, Modifier.weight(1f).fillMaxWidth()) { p ->
            QuranPage(p, segs.size, pager, index, l, palette, surahFont, shelf, query.value, order, place, builder, onFav, onOpen)
        }
    }
}

/** One page of the pager: its rows in a list tagged "qlist" while it is the current page. */
@Composable
private fun QuranPage(
    page: Int, segs: Int, pager: PagerState, index: QuranIndex, lang: QuranIndex.Lang, palette: Palette,
    surahFont: MutableState<FontFamily>, shelf: Shelf, q: String, order: Order, place: Place, builder: ListBuilder,
    onFav: (Any?) -> Unit, onOpen: (Target) -> Unit,
) {
    // The row list is recomputed only when page, query, shelf, order, place or builder changes.
    // The language reaches quranRows through builder, which is keyed on it.
    val rows = remember(page, q, shelf, order, place, builder) { quranRows(builder, segs, page, shelf, q, order, place) }
    val listState = rememberLazyListState()
    // Only the current page is tagged plain "qlist". Neighbouring pages that the pager composes
    // get "qlist" plus their number, so tests find exactly one visible list.
    LazyColumn(Modifier.fillMaxSize().testTag("qlist${if (page != pager.currentPage) page else ""}"), listState) {
        // Row keys identify items across reorders, and LazyColumn throws on duplicate keys, so
        // each page's rows need distinct keys.
        items(rows, key = { it.key }) { RowView(index, lang, palette, it, surahFont.value, onFav, onOpen) }
        item(content = QuranListSingletons.spacerItem)
    }
}

/**
 * The rows of pager page [page]; the first [segs] pages are the index segments (surahs, juz,
 * hizb), the rest the shelf pages. [q] filters every page; [m] and [pl] order and filter surahs.
 */
internal fun quranRows(b: ListBuilder, segs: Int, page: Int, shelf: Shelf, q: String, m: Order, pl: Place): List<Row> {
    // Pages past the index segments are shelf tabs: 1 bookmarks, 2 favourites, 3 notes, else recent.
    val surah = if (page < segs) 0 else page - segs + 1
    // On index pages topic is the segment (0 surahs, 1 juz, other hizb); on shelf pages it is 0
    // and unused.
    val topic = if (page < segs) page else 0
    // The query is normalised once. The n.isEmpty() checks below treat a blank normalised query as
    // no search, which is also when bands are shown.
    val n = VerseSearch.norm(q)
    val out = mutableListOf<Row>()
    val d = b.d
    val l = b.l
    val surahs = d.surahs
    when (surah) {
        0 -> {
            // When non-null, last supplies first and second, which are passed as surah and verse
            // to juzOf, rubOf and the current-surah check.
            val last = shelf.last
            when {
                topic == 1 -> {
                    // With no last position, done is 0. Juz numbers c start at 1, so then no row
                    // is marked current.
                    val done = if (last != null) d.juzOf(last.first, last.second) else 0
                    // The loop covers a fixed 30 juz, so juzSurahs, juzVerses and juzPage must
                    // each hold 30 entries.
                    for (juz in 0..29) {
                        val c = 1 + juz
                        val names = d.juzSurahs[juz].joinToString(l.listSep) { d.name(l, it - 1) }
                        // Search terms for the juz: its number, the localised number, the
                        // formatted title, the joined names, and each listed surah's Arabic name.
                        // They are spread into hit's varargs.
                        val blob = mutableListOf<Any>(c, l.num(c), l.f("", c), names).apply { for (s in d.juzSurahs[juz]) add(surahs[s - 1].ar) }
                        if (!ListBuilder.hit(n, *blob.toTypedArray())) continue
                        val jTitle = l.f("", l.num(c))
                        val vrs = l.f("verses", l.num(d.juzVerses[juz]))
                        val pg = l.num(d.juzPage[juz])
                        // seg is the row's spoken description; the current marker is appended only
                        // for the juz equal to done.
                        val seg = "$jTitle: $names${l.sep}$vrs${l.sep}${l.f("page", l.num(d.juzPage[juz]))}${if (c == done) l.sep + l.s("cur") else ""}"
                        out += Row.JuzRow(c, jTitle, names, vrs, pg, c == done, seg)
                    }
                }
                topic != 0 -> {
                    val done = if (last != null) d.rubOf(last.first, last.second) else 0
                    // quarters holds the quarter labels. Index 0 is never used, because the first
                    // quarter of each hizb gets no prefix.
                    val quarters = l.arr("")
                    var sHisb = 0
                    for (i in d.rub.indices) {
                        val su = d.rub[i][0]; val av = d.rub[i][1]; val ge = d.rub[i][2]
                        val gIdx = i + 1
                        // Every four rub share one hizb number. For i = 5: q4 = 9 / 4 = 2 and q3 =
                        // 1, so the title is quarters[1] plus hizb 2, and gIdx is 6.
                        val q4 = (i + 4) / 4
                        val q3 = i % 4
                        val rj = d.juzOf(su, av)
                        // A q3 of 0, or one past the end of quarters, gives no prefix.
                        val qOnly = if (q3 > 0 && q3 < quarters.size) "${quarters[q3]} " else ""
                        val hTitle = "$qOnly${l.f("", l.num(q4))}"
                        if (!ListBuilder.hit(n, q4, l.num(q4), hTitle, d.name(l, su - 1), surahs[su - 1].ar)) continue
                        // In an unsearched list, a juz band is inserted whenever the juz of the
                        // next rub differs from the last band's; sHisb holds that last juz.
                        if (n.isEmpty() && rj != sHisb) {
                            out += b.band(rj); sHisb = rj
                        }
                        val pgS = l.f("page", l.num(ge))
                        val head = "${d.name(l, su - 1)}: ${l.num(av)}"
                        val ref = l.f("ref", d.name(l, su - 1), l.num(av), l.num(su))
                        val seg = "$hTitle${l.sep}$ref${l.sep}$pgS${if (gIdx == done) l.sep + l.s("cur") else ""}"
                        out += Row.RubRow(gIdx, su, av, q3, hTitle, head, pgS, seg, gIdx == done)
                    }
                }
                else -> {
                    // matches collects 0-based surah indices that pass both the place filter and
                    // the search.
                    val matches = ArrayList<Int>()
                    for (k in 0 until 114) {
                        val meta = surahs[k]
                        // For Medina this keeps surahs whose medina flag is true. For Mecca,
                        // (false == medina) keeps those whose flag is false.
                        if (pl == Place.All || (pl == Place.Medina) == meta.medina) {
                            val s = k + 1
                            if (ListBuilder.hit(n, s, l.num(s), meta.name, meta.ar, meta.en)) matches.add(k)
                        }
                    }
                    // Revelation order ranks each surah by its place in d.rev.
                    val base = if (m == Order.Revelation) matches.sortedWith(compareBy { d.rev[it] }) else matches
                    // Juz bands are only shown in the unfiltered mushaf order.
                    val bands = n.isEmpty() && m == Order.Mushaf && pl == Place.All
                    var sJ = 0
                    for (k in base) {
                        val s = k + 1
                        val juz = d.juz
                        if (bands) {
                            // Before a surah row, this emits a band for each juz whose entry is
                            // [this surah, verse 1]. sJ counts the bands emitted and points at the
                            // next juz, so d.juz must be ordered by start.
                            while (sJ < 30 && juz[sJ][0] == s && juz[sJ][1] == 1) {
                                sJ++
                                out += b.band(sJ)
                            }
                        }
                        // The third argument marks the surah that holds the last position read.
                        out += b.surahRow(k, shelf, last != null && last.first == s)
                        if (bands) {
                            // After the row, this emits bands for juz whose entry starts later
                            // inside the same surah, so a juz beginning mid-surah shows its band
                            // below that surah's row.
                            while (sJ < 30 && juz[sJ][0] == s) {
                                sJ++
                                out += b.band(sJ)
                            }
                        }
                    }
                }
            }
            // Any index segment with no rows gets one placeholder with no icon.
            if (out.isEmpty()) out += Row.Empty(l.s("none"), null)
        }
        1 -> {
            // Bookmarks destructure into surah and verse; b.ok drops positions the builder
            // rejects.
            for ((sura, aya) in shelf.bookmarks) {
                if (b.ok(sura, aya)) {
                    val k = sura - 1
                    // A bookmark matches on the surah's localised or Arabic name, or on the text
                    // "sura:aya", for example "2:255".
                    if (ListBuilder.hit(n, d.name(l, k), surahs[k].ar, "$sura:$aya")) {
                        out += b.verseRow(sura, aya, "", "bookmark", "")
                    }
                }
            }
            if (out.isEmpty()) {
                // An empty folder without a search shows a hint with the bookmark icon; an empty
                // result of a search shows the plain "none" text.
                out += if (n.isEmpty()) Row.Empty(l.s(""), "bookmark") else Row.Empty(l.s("none"), null)
            }
        }
        2 -> {
            for (sura in shelf.favs) {
                // Favourites outside 1..114 are skipped, because k indexes surahs directly.
                if (sura in 1..114) {
                    val k = sura - 1
                    if (ListBuilder.hit(n, sura, d.name(l, k), surahs[k].ar)) {
                        // Favourite rows are never marked as holding the last position read.
                        out += b.surahRow(k, shelf, false)
                    }
                }
            }
            if (out.isEmpty()) {
                out += if (n.isEmpty()) Row.Empty(l.s(""), "starOff") else Row.Empty(l.s("none"), null)
            }
        }
        3 -> {
            // Each note destructures into surah, verse and text. The search looks at the note text
            // and the surah's name.
            for ((sura, aya, note) in shelf.notes) {
                if (b.ok(sura, aya) && ListBuilder.hit(n, note, d.name(l, sura - 1))) {
                    out += b.verseRow(sura, aya, note, "note", "")
                }
            }
            if (out.isEmpty()) {
                out += if (n.isEmpty()) Row.Empty(l.s("noNote"), "note") else Row.Empty(l.s("none"), null)
            }
        }
        else -> {
            // Invalid entries are dropped first, so the heading appears only when at least one
            // valid recent entry remains.
            val recent = shelf.recent.filter { b.ok(it.first, it.second) }
            if (recent.isNotEmpty()) {
                out += Row.Heading(l.s("recent"))
                for ((sura, aya, label) in recent) {
                    out += b.verseRow(sura, aya, label, "recent", "")
                }
            }
            // Like every other branch, this one always returns a non-empty list.
            if (out.isEmpty()) out += Row.Empty(l.s("noOther"), null)
        }
    }
    return out
}

/**
 * The tab's title with the search switch and a menu of the surahs' order and place. A pick
 * passes an [Order] or a [Place] to [onPick]; [onSearch] gets whether the search is open.
 */
@Composable
fun Header(lang: QuranIndex.Lang, searching: Boolean, order: Order, place: Place, onPick: (Any?) -> Unit, onSearch: (Any?) -> Unit) {
    val palette = LocalPalette.current
    // The menu's open flag is plain remember state, so it closes after a configuration change.
    var menu by remember { mutableStateOf(false) }
    androidx.compose.foundation.layout.Row(
        Modifier.fillMaxWidth().height(56.dp).padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(L("قرآن"), Modifier.weight(1f), maxLines = 1, style = txt(20f, 700, palette.fg))
        // The search button passes the toggled value, which QuranList applies and uses to clear
        // the query when it turns off.
        IconButton({ onSearch(!searching) }, Modifier.testTag("qsearch")) {
            Icon(if (searching) Icons.Filled.Close else Icons.Filled.Search, L("جست‌وجو"), tint = palette.fg)
        }
        Box {
            // The dots turn to the accent while the surahs are sorted or filtered.
            IconButton({ menu = true }, Modifier.testTag("qmore")) {
                // The dots use the accent colour whenever order or place differs from its default.
                Icon(Icons.Filled.MoreVert, lang.s("more"), tint = if (order != Order.Mushaf || place != Place.All) palette.ac else palette.fg)
            }
            DropdownMenu(menu, { menu = false }, Modifier.testTag("qmenu")) {
                // Each entry names the fixed value its click passes (MenuPickAction ids).
                listOf(
                    Triple(L("ترتیب مصحف"), order == Order.Mushaf, 0),
                    Triple(L("ترتیب نزول"), order == Order.Revelation, 13),
                    Triple(L("همه سوره‌ها"), place == Place.All, 14),
                    Triple(lang.s("mecca"), place == Place.Mecca, 15),
                    Triple(lang.s("medina"), place == Place.Medina, 16),
                ).forEachIndexed { i, (label, on, id) ->
                    if (i == 2) HorizontalDivider(color = palette.line)
                    // Each id must match MenuPickAction's table: 0 passes Order.Mushaf, 13
                    // Order.Revelation, 14–16 Place.All, Mecca and Medina. A new instance is built
                    // on every recomposition.
                    val pick = MenuPickAction(onPick, id)
                    // A click closes the menu first and then passes the fixed value on to onPick.
                    DropdownMenuItem(
                        text = { Text(label, style = txt(15f, if (on) 600 else 400, if (on) palette.ac else palette.fg)) },
                        onClick = { menu = false; pick() },
                        modifier = Modifier.testTag("qpick$id").semantics { selected = on },
                        trailingIcon = if (on) { { Icon(Icons.Filled.Check, null, tint = palette.ac) } } else null,
                    )
                }
            }
        }
    }
}

/** The search box: [hint] shows while [value] is empty; it takes the focus when it appears. */
@Composable
fun SearchField(value: String, hint: String, onValue: (Any?) -> Unit) {
    val palette = LocalPalette.current
    val focus = remember { FocusRequester() }
    Box(
        Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(palette.field).heightIn(min = 46.dp).padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The hint is drawn under the text field in the same start-aligned box and acts as a
        // placeholder until the first character.
        if (value.isEmpty()) Text(hint, style = txt(15f, 400, palette.mute))
        // The typed String reaches onValue boxed as Any?, and QuranList casts it back.
        BasicTextField(value, { onValue(it) }, Modifier.fillMaxWidth().focusRequester(focus).testTag("qquery"),
            textStyle = txt(16f, 400, palette.fg), singleLine = true, cursorBrush = SolidColor(palette.ac))
    }
    // Focus is requested once, when the field enters composition, which happens each time the
    // search opens.
    LaunchedEffect(Unit) { focus.requestFocus() }
}

/** The folders of the tab: the index, then the shelf pages. */
@Composable
fun FolderTabs(items: List<*>, selected: Int, onSelect: (Int) -> Unit) {
    // The folder labels are copied into a new ArrayList before they go to TgTabs.
    TgTabs(ArrayList(items), selected, onSelect, arrayListOf<Any?>(), null, false, Modifier.fillMaxWidth())
}

/** The index's segments (surahs, juz, hizb) as pills. */
@Composable
fun Segments(items: List<*>, selected: Int, onSelect: (Int) -> Unit) {
    // Each segment label becomes a Tab through toString(), with an empty second field.
    TgPillTabs(items.map { Tab(it.toString(), "") }, selected, onSelect, emptyList(), null,
        Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth())
}

/**
 * One row of the list. Surah rows carry a star that passes the surah to [onFav]; every row but
 * bands, headings and empty notes opens its [Target] through [onOpen]. [surahFont] draws the
 * surah's name from its code once it is loaded (until then it is [FontFamily.Default]).
 */
@Composable
fun RowView(index: QuranIndex, lang: QuranIndex.Lang, palette: Palette, row: Row, surahFont: FontFamily, onFav: (Any?) -> Unit, onOpen: (Target) -> Unit) {
    when (row) {
        is Row.Band -> Box(Modifier.fillMaxWidth().height(38.dp).background(palette.acSoft).semantics(properties = ListRowSemantics(row, 0)).testTag(row.key)) {
            Text(row.title.orEmpty(), Modifier.align(Alignment.CenterStart).padding(start = 16.dp), style = txt(13.5f, 600, palette.ac))
            Text(row.end.orEmpty(), Modifier.align(Alignment.CenterEnd).padding(end = 17.dp), style = txt(12.5f, 400, palette.mute))
        }
        is Row.SurahRow -> Box(
            Modifier.fillMaxWidth().height(64.dp).clickable(onClick = ListRowClick(onOpen, row, 0))
                .semantics(properties = ListRowSemantics(row, 1)).testTag(row.key),
        ) {
            Text(row.num, Modifier.align(Alignment.CenterStart).padding(start = 16.dp), style = txt(14f, 500, palette.mute))
            // The end padding of 150dp keeps the name and details clear of the code, page and star
            // that are aligned to the right.
            Column(Modifier.align(Alignment.CenterStart).padding(start = 57.dp, end = 150.dp)) {
                // index.name takes a 0-based surah index, so row.n − 1.
                Text(index.name(lang, row.n - 1), overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(16.5f, 500, palette.fg))
                val place = lang.s(if (row.medina) "medina" else "mecca") + lang.sep + row.verses.orEmpty()
                Text(place + if (row.cur) lang.sep + lang.s("cur") else "", overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = txt(12.5f, 400, if (row.cur) palette.ac else palette.mute))
            }
            // The code is drawn only after the surah-name font has loaded; until then the row
            // shows no code.
            if (surahFont != FontFamily.Default) {
                Text(row.code.orEmpty(), Modifier.align(Alignment.CenterEnd).padding(end = 100.dp),
                    style = TextStyle(color = palette.fg, fontSize = 24.sp, fontFamily = surahFont))
            }
            Text(row.page.orEmpty(), Modifier.align(Alignment.CenterEnd).padding(end = 60.dp), style = txt(13.5f, 400, palette.fg))
            // The star has its own 44dp clickable box inside the clickable row. ListRowClick id 1
            // passes onFav the bare surah number, not a Target.
            Box(
                Modifier.align(Alignment.CenterEnd).padding(end = 8.dp).size(44.dp).clickable(onClick = ListRowClick(onFav, row, 1))
                    .semantics(properties = DescriptionSemantics(lang.s("fav"), 0)).semantics { selected = row.fav }.testTag("fav${row.n}"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Star, null, Modifier.size(22.dp), tint = if (row.fav) palette.ac else palette.line)
            }
        }
        is Row.Empty -> Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 56.dp).testTag("qempty"), horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon is optional, and QIcon draws nothing when the index has no icon of that
            // name.
            row.icon?.let { QIcon(index, palette, it, 44f, Modifier.padding(bottom = 14.dp)) }
            Text(row.text.orEmpty(), style = txt(14.5f, 400, palette.mute), textAlign = TextAlign.Center)
        }
        is Row.Heading -> Text(row.title, Modifier.padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 6.dp).semantics { heading() },
            style = txt(13.5f, 600, palette.mute))
        else -> {
            // Juz, hizb and verse rows: their content is RowViewContent's, their click
            // ListRowClick's (2 juz, 3 hizb, else a verse).
            val (kind, desc) = when (row) {
                is Row.JuzRow -> 2 to row.desc
                is Row.RubRow -> 3 to row.desc
                else -> 4 to (row as Row.VerseRow).desc
            }
            // The row's inner layout comes from RowViewContent; this Box adds only the size, the
            // click, the spoken description and the test tag.
            Box(
                Modifier.fillMaxWidth().height(62.dp).clickable(onClick = ListRowClick(onOpen, row, kind))
                    .semantics(properties = DescriptionSemantics(desc, 0)).testTag(row.key),
                content = RowViewContent(index, palette, row),
            )
        }
    }
}
