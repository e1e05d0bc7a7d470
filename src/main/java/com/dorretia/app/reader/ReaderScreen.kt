/*
 * Builds the reader screen and the verse actions around a ReaderModel. The model's ui, marks and
 * play flows are collected into state, and screen-local MutableStates decide which bar, menu or
 * sheet is showing. Effects react to that state: search hits and playback scroll the lists, pager
 * moves sync the reading flags and word loading, and nearing the end of any list extends the
 * loaded window. act is the central dispatcher. It runs quick actions such as copy, share and
 * bookmark at once, and sets `tool` for the others, which the screen's tool block turns into a
 * sheet. itemIndex repeats the item layout that readerItems emits, so the indexes goTo and the
 * focus jump scroll to land on the matching rows.
 */
package com.dorretia.app.reader

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.icu.util.ULocale
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.data.Site
import com.dorretia.app.quran.DateFormats
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.account.AccountSync
import com.dorretia.app.home.UiCallbacks
import com.dorretia.app.home.onBookmarkToggle
import com.dorretia.app.settings.SetIcons
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.num
import com.dorretia.app.ui.openLink
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The reader: a bar, then a pager of three pages over the same verses (0 translations, 1 the
 * reading view, 2 word by word), the sheets a verse opens, and a toast line at the bottom.
 * [onRead] records the verse the reader rests on; [recent] and [favs] feed the My Quran sheet;
 * [onOpen] opens a verse outside the loaded window.
 */
@Composable
fun ReaderScreen(
    index: QuranIndex,
    title: String,
    model: ReaderModel,
    onRead: (Int, Int) -> Unit,
    recent: () -> List<Triple<Int, Int, String>>,
    favs: () -> List<Int>,
    onOpen: (Int, Int) -> Unit,
    onBack: () -> Unit,
) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val ui = model.ui.collectAsState()
    val marks = model.marks.state.collectAsState()
    val rec = model.recitation
    // With no recitation, a remembered flow holding a default PlayState is collected instead, so
    // play.value can always be read; the player controls below are still shown only when rec is
    // non-null.
    val play = (rec?.state ?: remember { MutableStateFlow(PlayState()) }).collectAsState()
    // The pager opens on model.mode and always has exactly three pages.
    val pager = rememberPagerState(model.mode) { 3 }
    // list serves page 0 and wlist serves page 2. Both lay out readerItems over the same ui, so
    // one item index means the same verse in both and goTo scrolls them together.
    val list = rememberLazyListState()
    val wlist = rememberLazyListState()
    // pageList scrolls the mushaf pages of page 1 when page flip is off. pageOf gives the indexes
    // that goTo scrolls it to.
    val pageList = rememberLazyListState()
    // The mushaf pages of the window, built by the reading view.
    val pages = remember { mutableStateListOf<MushafPage>() }
    // Screen state: the toast, the verse tool sheet, the study sheet, the translator picker, the
    // info sheet, and the long-press menu with the time of the last word long-press.
    val toast = remember { mutableStateOf<Toast?>(null) }
    val tool = remember { mutableStateOf<Pair<VerseAct, Verse>?>(null) }
    val study = remember { mutableStateOf<Verse?>(null) }
    val picker = remember { mutableStateOf(false) }
    val info = remember { mutableStateOf<Triple<Int, Int, InfoTab>?>(null) }
    // The same action act builds for Tafsir, handed to the info sheet. The unchecked cast only
    // widens info's declared type to the MutableState<Any?> the action takes.
    @Suppress("UNCHECKED_CAST") val openInfo = VerseInfoOrPlayAction(model, info.let { it as MutableState<Any?> }, 0)
    // The verse long-press menu holds its verse and the y position it opens at. wordLongAt lets
    // VerseLongHandler tell a verse long press that directly follows a word long press.
    val vmenu = remember { mutableStateOf<Pair<Verse, Float>?>(null) }
    val wordLongAt = remember { mutableStateOf(0L) }
    // The word tapped (its sheet) and the word long-pressed (its menu, at its bottom edge).
    val wsheet = remember { mutableStateOf<Placed?>(null) }
    val wmenu = remember { mutableStateOf<Pair<Placed, Float>?>(null) }
    // While searching is true the search bar replaces the reader bar. hitAt indexes into hits, and
    // the pager moves to that hit.
    val searching = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    val hitAt = remember { mutableIntStateOf(0) }
    // myQuran is null until first opened, and the sheet shows only while it is true.
    val myQuran = remember { mutableStateOf<Boolean?>(null) }
    // jumped is passed to scrollToFocusedItem along with the focus index.
    val jumped = remember { mutableStateOf(false) }
    // guide holds the surah number whose guide page is open, or null when it is closed.
    val guide = remember { mutableStateOf<Int?>(null) }
    // The full player and the reciter list, both over the mini player.
    val playerOpen = remember { mutableStateOf(false) }
    val reciterOpen = remember { mutableStateOf(false) }
    // amiri starts as the serif family and is replaced only if the font loads. surahFont stays
    // null until then, and its users fall back to amiri.
    val amiri by produceState<FontFamily>(FontFamily.Serif) { QuranFonts.amiri(ctx)?.let { value = it } }
    val surahFont = produceState<FontFamily?>(null) { value = QuranFonts.surahNames(ctx) }
    // remember makes the zoom load once while the screen stays in composition, not on every
    // recomposition.
    remember { QuranZoom.load(ctx) }

    // Only parts whose verses are Ready contribute, so parts that are loading or failed are left
    // out of search, menus and study navigation.
    val verses = ui.value.parts.flatMap { (it.verses as? Load.Ready)?.value.orEmpty() }
    // Hits are recomputed only when the query text or the flattened verse list changes.
    val hits = remember(query.value, verses) { VerseSearch.find(query.value, verses) }
    // getOrNull returns null when hitAt is past the end, for example when hits is empty. With
    // search closed, hit is null as well, so no verse is highlighted.
    val hit = if (searching.value) hits.getOrNull(hitAt.intValue) else null
    // Each new hit relaunches the effect and cancels the previous jump.
    LaunchedEffect(hit) { GoToHit(hit, pager, pageList, wlist, list, pages, ui) }

    // The page shown decides the reading flags, and the word pages need the words.
    LaunchedEffect(pager.settledPage) { ReaderPagerSync(pager, model).run() }
    LaunchedEffect(pager.targetPage) { ReaderPagerWords(pager, model).run() }
    // The reading view's pages follow the loaded verses and words.
    LaunchedEffect(ui.value) {
        // The state list is replaced only when the rebuilt pages differ, so a ui change that
        // leaves the pages the same does not clear and refill the list that both page views read.
        val built = mushafPages(ui.value)
        if (built != pages.toList()) { pages.clear(); pages.addAll(built) }
    }
    // The first time the focused verse is loaded, both lists jump to it; a surah read from its
    // first verse shows from its card.
    val focus = itemIndex(ui.value, model.span.focusS, model.span.focusV).let { i ->
        if (i > 0 && model.span.focusV == 1) i - (if (model.span.focusS != 1 && model.span.focusS != 9) 2 else 1) else i
    }
    // focus normally points at the focused verse's row. When reading from verse 1, it points at
    // the surah card instead. For surah 2 the card is at 0, the bismillah at 1 and verse 1 at 2,
    // so 2 − 2 = 0. Surahs 1 and 9 have no bismillah row, so only 1 is subtracted. An index of 0
    // or −1 is left as it is.
    LaunchedEffect(focus) { scrollToFocusedItem(focus, list, wlist, jumped) }
    // Near the end of the window the next part is loaded.
    val nearEnd = { (ReaderVisibleItems(2, list)() as Pair<*, *>).let { (last, total) -> (total as Int) > 0 && (last as Int) >= total - 3 } }
    // snapshotFlow re-evaluates nearEnd whenever the list's layout changes. distinctUntilChanged
    // passes only the switches, so extend runs once on entering the last three rows, not on every
    // scroll frame. For example, with 40 rows and row 37 the last visible one, near becomes true.
    // The lambda maps a surah number to its verse count.
    LaunchedEffect(list) {
        snapshotFlow(nearEnd)
            .distinctUntilChanged()
            .collect { near -> if (near) model.extend { index.surahs[it - 1].verses } }
    }
    // The same trigger for the mushaf page list, firing within two pages of its end and only once
    // pages exist. When nothing is visible, the last index counts as 0.
    LaunchedEffect(pageList) {
        snapshotFlow { pages.isNotEmpty() && pageList.layoutInfo.let { (it.visibleItemsInfo.lastOrNull()?.index ?: 0) >= it.totalItemsCount - 2 } }
            .distinctUntilChanged()
            .collect { near -> if (near) model.extend { index.surahs[it - 1].verses } }
    }
    // When the last part finishes loading while the list is still near its end, the flows above do
    // not emit again because near stayed true. This effect checks once more, so a short window
    // that never scrolls still grows.
    LaunchedEffect(ui.value.parts.lastOrNull()?.verses is Load.Ready) {
        if (nearEnd()) {
            model.extend { index.surahs[it - 1].verses }
        }
    }
    // Reading side effects: the verse rested on is remembered, and while playing the verse stays in view.
    ReportVisibleVerse(if (pager.currentPage == 2) wlist else list, onRead)
    // A juz or surah end rested on is celebrated, and a star is earned after reading long enough.
    LaunchedEffect(list) { observeReaderStars(list, index, ctx) }
    LaunchedEffect(Unit) { trackStarReads(ctx) }
    // Both effects restart, and cancel their previous run, each time the playing verse key
    // changes.
    LaunchedEffect(play.value.key) { followPlayback(pager, pageList, wlist, list, play, pages, ui) }
    LaunchedEffect(play.value.key) { ReaderPlayWords(model, play)() }
    // The screen stays on while reading, unless switched off in the settings.
    DisposableEffect(ctx) { UiCallbacks(ctx, 9, model.store.first)(this) as DisposableEffectResult }

    // act is built anew on each recomposition over the current sheet states. It is passed to the
    // verse rows and menus, which either act at once or open a sheet through tool, study, picker
    // or info.
    val act: (VerseAct, Verse) -> Unit = VerseActHandler(model, ctx, index, scope, toast, tool, study, pager, picker, info)
    val onWord: (Placed) -> Unit = { wsheet.value = it }
    // A word's long press opens the word menu; the verse's own long press, which follows, is skipped.
    val onWordLong: (Placed, Float) -> Unit = { at, y ->
        wordLongAt.value = System.currentTimeMillis()
        vmenu.value = null
        wmenu.value = at to y
    }
    // onGo takes a surah and verse number. The My Quran sheet and the QR screen call it, with the
    // scroll states and onOpen captured.
    val onGo = ReaderScreenLaunchAction(model, scope, onOpen, myQuran, pager, pageList, wlist, list, pages, ui, 0)
    // guideOf uses the surah under the top of the list, or the focus surah before layout, loads
    // its guide without forcing a reload, and then opens the guide page.
    val guideOf: () -> Unit = {
        val s = currentSurah(list, index, model.span.focusS)
        model.loadGuide(s, false)
        guide.value = s
    }

    // The system Back closes the reader, as its back arrow does.
    BackHandler(onBack = onBack)
    // Everything after the Column is drawn later in the Box, so the bubble, the menus and the
    // sheets sit above the bar, pager and player.
    Box(Modifier.fillMaxSize().background(p.bg).testTag("reader")) {
        Column(Modifier.fillMaxSize()) {
            // Typing resets hitAt to 0. Previous and next wrap around: with 5 hits, previous from
            // 0 gives (0 − 1 + 5) % 5 = 4. The empty check keeps the modulo from running on zero.
            // Closing the search clears the query, which empties hits.
            if (searching.value) {
                SearchBar(
                    p, query.value, { query.value = it; hitAt.intValue = 0 }, hitAt.intValue, hits.size,
                    { if (hits.isNotEmpty()) hitAt.intValue = (hitAt.intValue - 1 + hits.size) % hits.size },
                    { if (hits.isNotEmpty()) hitAt.intValue = (hitAt.intValue + 1) % hits.size },
                    { searching.value = false; query.value = "" },
                )
            } else {
                // When the first part failed, the subtitle is empty and the stale note is never
                // shown, since the failure is already shown in the list's load box. Otherwise the
                // note appears only while ui.stale is set.
                val sub = (ui.value.parts.firstOrNull()?.verses as? Load.Failed)?.let { "" }
                    ?: if (ui.value.stale) L("نسخهٔ ذخیره\u200cشده؛ به\u200cروزرسانی نشد") else ""
                ReaderBar(
                    p, title, sub, onBack, { searching.value = true }, { myQuran.value = true },
                    listOf(
                        MenuItem(L("ترجمه\u200cها"), VerseIcons.Translations, "rmtr") { picker.value = true },
                        // The settings of the reader, at the verse on screen; the shell returns here after.
                        MenuItem(L("تنظیمات"), SetIcons.Gear, "rmset", act = IndexedAction(pager, wlist, list, model.span.focusS)),
                    ),
                    guideOf,
                )
            }
            // Pages are keyed by their own index. zoom ignores pinches on page 0, the
            // translations.
            HorizontalPager(pager, Modifier.weight(1f).fillMaxWidth().testTag("rpager"), key = { it }) { page ->
                // Two fingers zoom the Arabic of the reading and word pages; the zoom is kept when they lift.
                val zoom = Modifier.pointerInput(Unit) { pinchZoom({ page != 0 }, QuranZoom::zoom) { QuranZoom.save(ctx) } }
                // Page flip needs the setting and at least one built page. Until pages exist, page
                // 1 falls through to the vertical list, which shows the wait box.
                if (page == 1 && model.store.first.flag("ayat.pageFlip") && pages.isNotEmpty()) {
                    // Page by page, turned sideways like a book; near the last page the window grows.
                    val fstate = rememberPagerState(0) { pages.size }
                    // The effect restarts when the current page or the page count changes, so it
                    // checks again after the window grows.
                    LaunchedEffect(fstate.currentPage, pages.size) { extendNearEnd(fstate, pages, model) { index.surahs[it - 1].verses } }
                    // Keying on the mushaf page number, not the position, keeps each page's
                    // composition and scroll tied to the same page when pages are added.
                    HorizontalPager(fstate, Modifier.fillMaxSize().then(zoom).testTag("pflip"), key = { "f" + pages[it].page }) { i ->
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            MushafPageView(index, p, pages[i], model, amiri, surahFont.value, play.value.key, onWord, onWordLong)
                            // The spacer keeps the last content above the navigation bar.
                            Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars).height(24.dp))
                        }
                    }
                } else if (page == 1) {
                    LazyColumn(Modifier.fillMaxSize().then(zoom).testTag("plist"), state = pageList) {
                        // While no pages are built, the focus surah's word load is shown, with an
                        // absent entry treated as loading, and retry calls loadWords.
                        if (pages.isEmpty()) item("pwait") {
                            LoadBox(ui.value.words[model.span.focusS] ?: Load.Loading, { model.loadWords() }, null) {}
                        }
                        // Keys use the mushaf page number, so rows stay attached to their pages as
                        // the window extends.
                        items(pages.size, key = { "p" + pages[it].page }) { i ->
                            MushafPageView(index, p, pages[i], model, amiri, surahFont.value, play.value.key, onWord, onWordLong)
                        }
                        item { Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars).height(24.dp)) }
                    }
                } else {
                    // Pages 0 and 2 share readerItems, and only the wbw flag differs. Each keeps
                    // its own list state, so their scroll positions are independent.
                    val lazyState = if (page == 2) wlist else list
                    LazyColumn(Modifier.fillMaxSize().then(zoom).testTag(if (page == 2) "wlist" else "rlist"), state = lazyState) {
                        // The search hit is passed as an empty string when there is none.
                        readerItems(
                            index, p, amiri, surahFont.value, model, ui.value, play.value, marks.value, page == 2,
                            hit ?: "", act,
                            @Suppress("UNCHECKED_CAST") VerseSelectAction(model, info as MutableState<Any?>, 1),
                            onWord, onWordLong,
                            VerseLongHandler(wordLongAt, vmenu),
                        )
                    }
                }
            }
            // The mini player appears only when a recitation exists. Its retry action uses kind 0,
            // and the full player's uses kind 1.
            if (rec != null) MiniPlayer(p, play.value, { playerOpen.value = true }, rec::toggle, rec::stop, RetryPlaybackAction(model, rec, play, 0))
            // The identity check keeps an older toast's dismissal from clearing a newer toast that
            // has replaced it.
            toast.value?.let { t -> ToastBar(p, t) { if (toast.value === t) toast.value = null } }
        }
        // The surah under the list shows in a bubble while scrolling.
        val moving = list.isScrollInProgress
        // bubble is set by SurahBubbleDelay each time scrolling starts or stops, and it shows the
        // bubble only for the translation list.
        val bubble = remember { mutableStateOf(false) }
        LaunchedEffect(moving) { SurahBubbleDelay(moving, bubble)() }
        // The bubble stays hidden while searching, and tapping it opens the surah's guide.
        AnimatedVisibility(bubble.value && !searching.value, Modifier.padding(top = 64.dp), enter = fadeIn(), exit = fadeOut()) {
            ReaderScreenSurahBubble(index, currentSurah(list, index, model.span.focusS), p, guideOf)(this)
        }
        // item wraps a verse action as a menu entry that calls act with the pressed verse. The
        // menu closes through the trailing lambda.
        vmenu.value?.let { (v, y) ->
            val item = { a: VerseAct, label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, tag: String ->
                MenuItem(label, icon, tag) { act(a, v) }
            }
            // The bookmark entry shows the filled icon and the accent color when the verse is
            // already bookmarked, and acting on it toggles the bookmark.
            val marked = v.key in marks.value.bookmarks
            PressMenu(
                p, y, "pressmenu",
                { Text(verseRef(index, v.s, v.v), Modifier.padding(16.dp, 8.dp), style = txt(14f, 0f, 700, p.mute)) },
                listOfNotNull(
                    if (rec != null) item(VerseAct.Play, L("پخش از این آیه"), VerseIcons.Play, "pmPlay") else null,
                    MenuItem(L("نشانک"), if (marked) VerseIcons.BookmarkOn else VerseIcons.Bookmark, "pmBookmark", if (marked) p.ac else null) { act(VerseAct.Bookmark, v) },
                    item(VerseAct.Copy, L("کپی آیه"), VerseIcons.Copy, "pmCopy"),
                    item(VerseAct.Share, L("اشتراک\u200cگذاری"), VerseIcons.Share, "pmShare"),
                    item(VerseAct.Note, L("یادداشت"), VerseIcons.Note, "pmNote"),
                ),
                listOfNotNull(
                    item(VerseAct.Tafsir, L("تفسیر"), VerseIcons.Read, "pmTafsir"),
                    item(VerseAct.Study, L("جزئیات آیه"), MoreIcons.Study, "pmStudy"),
                    if (rec != null) item(VerseAct.Repeat, L("آیه را تکرار کن"), MoreIcons.Review, "pmRepeat") else null,
                    item(VerseAct.Save, L("ذخیره در…"), VerseIcons.Bookmark, "pmSave"),
                    item(VerseAct.CopyAdv, L("کپی پیشرفته"), VerseIcons.Copy, "pmCopyAdv"),
                    item(VerseAct.Qr, L("پیوند و کد QR"), MoreIcons.Grid, "pmQr"),
                    item(VerseAct.Svc, L("همه خدمات آیه"), VerseIcons.More, "pmSvc"),
                ),
            ) { vmenu.value = null }
        }
        // The word menu looks up its verse among the loaded verses by key. When the verse is not
        // found, the Study entry is left out, and the play entries need a recitation.
        wmenu.value?.let { (at, y) ->
            val close = { wmenu.value = null }
            // verses holds only Ready parts, so a word whose part has since failed or is reloading
            // yields null here.
            val verse = verses.firstOrNull { it.key == at.key }
            PressMenu(
                p, y, "wordmenu",
                { Text(plain(at.w, at.v), Modifier.padding(16.dp, 8.dp), style = txt(18f, 0f, 400, p.fg).copy(fontFamily = amiri)) },
                listOfNotNull(
                    MenuItem(L("معنی کلمه"), VerseIcons.Info, "wmSheet") { close(); wsheet.value = at },
                    MenuItem(L("کپی کلمه"), VerseIcons.Copy, "wmCopy") {
                        close()
                        // The word's text is copied, and the toast confirms it.
                        copyToClipboard(ctx, at.w.text)
                        toast.value = Toast(L("کلمه کپی شد"))
                    },
                    if (rec != null) MenuItem(L("پخش کلمه"), VerseIcons.Play, "wmPlay") { close(); PlayWordAction(model, at.s, at.v)(at.w.n) } else null,
                ),
                listOfNotNull(
                    if (rec != null) MenuItem(L("پخش از این آیه"), VerseIcons.Play, "wmPlayVerse") { close(); model.play(at.key) } else null,
                    verse?.let { MenuItem(L("جزئیات آیه"), MoreIcons.Study, "wmStudy") { close(); act(VerseAct.Study, it) } },
                ),
                close,
            )
        }
        // The word sheet opens from a tap or from the word menu's first entry, and closing it
        // clears wsheet.
        wsheet.value?.let { at -> WordSheet(p, at, amiri, model, play.value) { wsheet.value = null } }
        // This close is shared by every tool sheet. Clearing tool removes whichever sheet is open.
        val close = { tool.value = null }
        // tool is set by act's fallback branch. Each action listed here opens its sheet, and any
        // other action left in tool shows nothing.
        tool.value?.let { (a, v) ->
            when (a) {
                VerseAct.More -> InSheet(p, "moresheet", "", close) {
                    // The More sheet gets its own handler over the same states, so choosing an
                    // entry there runs the same actions act does.
                    MoreSheetContent(p, v, index, close, rec != null, ui.value.wbw, ui.value.reading, VerseActionHandler(v, tool, model, ctx, index, scope, toast, study, pager, picker, info))
                }
                // A verse with no note opens with an empty text.
                VerseAct.Note -> NoteSheet(p, v, marks.value.notes[v.key] ?: "", NoteSaveHandler(model, v, tool, toast), close)
                VerseAct.Save -> SaveSheet(p, index, v, marks.value, model, toast, close)
                VerseAct.Feedback -> FeedbackTool(p, index, v, ctx, scope, tool, toast, close)
                // The services sheet's extra callback goes through UiCallbacks kind 10 with the
                // verse.
                VerseAct.Svc -> ServicesSheet(
                    p, index, v, marks.value, rec != null,
                    VerseServiceHandler(v, model, tool, ctx, index, scope, toast, study, pager, picker, info), { UiCallbacks(model, 10, v)(it) }, close,
                )
                // The copy sheet returns the chosen parts as keys. copyText joins them, then the
                // toast shows and the sheet closes.
                VerseAct.CopyAdv -> CopySheet(p, v, { keys ->
                    copyToClipboard(ctx, copyText(index, v, keys))
                    toast.value = Toast(L("آیه کپی شد"))
                    close()
                }, close)
                VerseAct.Embed -> EmbedSheet(p, index, v, copyEmbedCodeHandler(ctx, toast), openLinkHandler(ctx, toast), close)
                // Repeat starts on the one verse, Range from it to the end of the window.
                VerseAct.Repeat, VerseAct.Range -> if (rec != null) {
                    // The sheet gets a copy of the window's keys and reports positions in it.
                    // Those positions are mapped back through the same keys list captured here, so
                    // they match even if the model's keys change. Without a recitation nothing
                    // opens.
                    val keys = model.keys
                    RepeatSheet(p, ArrayList(keys), v.key, a == VerseAct.Repeat, { from, to, times, rounds ->
                        RecitationStartHandler(model, tool)(keys[from], keys[to], times, rounds)
                    }, close)
                }
                // The verse's link as a code; a verse scanned on it opens here.
                VerseAct.Qr -> verseUrl(v.s, v.v).let { url ->
                    QrScreen(url, android.net.Uri.parse(url).host.orEmpty().uppercase(), "verseqrcode", verseRef(index, v.s, v.v), verseText(index, v), { s, a -> close(); onGo(s, a) }, close)
                }
                else -> {}
            }
        }
        // The study sheet shows the surah's words, or loading when they are absent. Stepping to
        // another verse works only for verses already loaded. It starts the morphology load for
        // that verse before switching.
        study.value?.let { v ->
            StudySheet(
                p, index, v.s, v.v, ui.value.words[v.s] ?: Load.Loading, model.morph[v.key], v.trs, amiri,
                { txt(22f, 0f, 400, p.fg).copy(fontFamily = amiri) }, { w -> rec?.playWord(v.s, v.v, w.n) },
                ReloadOrSelectAction(model, v.s, v.v, 0), VerseStepLookup(model),
                { s2, v2 ->
                    verses.firstOrNull { it.s == s2 && it.v == v2 }?.let { n ->
                        model.loadMorph(s2, v2, false)
                        // Changing study.value recomposes the sheet on the new verse, with its own
                        // words and morphology.
                        study.value = n
                    }
                },
            ) { study.value = null }
        }
        // Links that start with "/" are prefixed with the site's base URL. Other links open as
        // they are.
        info.value?.let { (s, v, tab) ->
            InfoSheet(
                p, index, s, v, tab, model.info["$s:$v"], { info.value = null },
                { l -> openLink(ctx, if (l.url.startsWith("/")) model.data.site.baseUrl + l.url else l.url) },
                openInfo,
                ReloadOrSelectAction(model, s, v, 1),
            )
        }
        // The guide's play button closes the page, then plays the surah's first verse through
        // ReaderClickActions kind 2 with a throwaway int state. Its search button closes the page
        // and opens search.
        guide.value?.let { s ->
            SurahGuidePage(
                index, p, s, surahFont.value ?: amiri, model.guides[s] ?: Load.Loading, { model.loadGuide(s, true) }, { guide.value = null },
                { guide.value = null; ReaderClickActions(model, s, mutableIntStateOf(0), 2)() }, { guide.value = null; searching.value = true },
            )
        }
        // The picker applies its choice when it closes, so nothing is saved while it is open.
        if (picker.value) TranslatorPicker(p, model, ui.value) { picker.value = false }
        // The repeat button opens the Range sheet on the playing verse, but only if that verse is
        // among the loaded verses.
        if (rec != null && playerOpen.value) PlayerSheet(
            p, index, play.value, surahFont.value, rec::toggle, rec::next, rec::prev, rec::stop,
            { reciterOpen.value = true },
            { verses.firstOrNull { it.key == play.value.key }?.let { act(VerseAct.Range, it) } },
            RetryPlaybackAction(model, rec, play, 1),
        ) { playerOpen.value = false }
        // Choosing a reciter goes through UiCallbacks kind 11, which is given the reciterOpen
        // state.
        if (reciterOpen.value) InSheet(p, "rcpicker", L("انتخاب قاری"), { reciterOpen.value = false }) {
            ReciterPicker(p, ui.value.reciters, play.value.reciter?.id, model::loadReciters) { UiCallbacks(model, 11, reciterOpen)(it) }
        }
        // recent and favs are called on each recomposition while the sheet is open, so the sheet
        // sees the current lists.
        if (myQuran.value == true) {
            MyQuranSheet(p, index, marks.value, recent(), favs(), onGo) { myQuran.value = false }
        }
    }
}

/**
 * Runs verse action [a] on [v]. Sheets open through [tool] (a verse tool), [study] (the study
 * sheet), [picker] (the translators) and [info] (the verse-info tabs); results show in [toast].
 */
fun act(
    model: ReaderModel,
    ctx: Context,
    index: QuranIndex,
    scope: CoroutineScope,
    toast: MutableState<Toast?>,
    tool: MutableState<Pair<VerseAct, Verse>?>,
    study: MutableState<Verse?>,
    pager: PagerState,
    picker: MutableState<Boolean>,
    info: MutableState<Triple<Int, Int, InfoTab>?>,
    a: VerseAct,
    v: Verse,
) {
    // Bookmark, play, copy, share, link, the two pager moves, translations, tafsir and study act
    // at once. Every other action is stored in tool for the screen to open as a sheet.
    when (a) {
        // The handler kind is 1 when the verse is already bookmarked and 0 when it is not.
        VerseAct.Bookmark -> VerseBookmarkAction(model.marks, v, toast, if (model.marks.isBookmarked(v.s, v.v)) 1 else 0)()
        VerseAct.Play -> model.play(v.key)
        VerseAct.Copy -> {
            copyToClipboard(ctx, verseText(index, v))
            toast.value = Toast(L("آیه کپی شد"))
        }
        VerseAct.Share -> {
            // The shared text is the copied verse text followed by the verse's link on its own
            // line.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, verseText(index, v) + "\n" + verseUrl(v.s, v.v))
            try {
                // Any exception from starting the chooser becomes a toast instead of a crash.
                // NEW_TASK is added so a non-activity context can start it.
                ctx.startActivity(Intent.createChooser(send, L("اشتراک\u200cگذاری")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (_: Exception) {
                toast.value = Toast(L("برنامه\u200cای برای اشتراک\u200cگذاری پیدا نشد"))
            }
        }
        VerseAct.Link -> {
            copyToClipboard(ctx, verseUrl(v.s, v.v))
            toast.value = Toast(L("پیوند آیه کپی شد"))
        }
        // Scrolling the pager suspends, so both page moves run in the screen's scope.
        VerseAct.Words -> scope.launch { ReaderTogglePage(pager).run() }
        VerseAct.ReadMode -> scope.launch { ReaderScrollToMiddle(pager).run() }
        VerseAct.Translations -> picker.value = true
        // Tafsir opens the info sheet on its Read tab, through the same kind of action the screen
        // gives the info sheet.
        @Suppress("UNCHECKED_CAST")
        VerseAct.Tafsir -> VerseInfoOrPlayAction(model, info.let { it as MutableState<Any?> }, 0)(v.s, v.v, InfoTab.Read)
        // The surah's words and the verse's morphology start loading before the sheet opens, and
        // the sheet shows a loading state until they arrive.
        VerseAct.Study -> {
            model.loadWords()
            model.loadMorph(v.s, v.v, false)
            study.value = v
        }
        // The rest open their sheet for the verse.
        else -> tool.value = a to v
    }
}

/** [act] under the parameter names the verse tool and services handlers call it by. */
fun readerScreenAct(
    model: ReaderModel, context: Context, index: QuranIndex, scope: CoroutineScope, sheetState: MutableState<Toast?>,
    pending: MutableState<Pair<VerseAct, Verse>?>, dialogState: MutableState<Verse?>, pagerState: PagerState,
    actionState: MutableState<Boolean>, infoTabState: MutableState<Triple<Int, Int, InfoTab>?>, a: VerseAct, v: Verse,
) = act(model, context, index, scope, sheetState, pending, dialogState, pagerState, actionState, infoTabState, a, v)

/** The translation page's items: per part a surah card where a surah begins, the bismillah where it starts, then its verses or its load state. */
internal fun LazyListScope.readerItems(
    index: QuranIndex, p: Palette, amiri: FontFamily, surahFont: FontFamily?, model: ReaderModel, ui: ReaderUi,
    play: PlayState, marks: MarksState, wbw: Boolean, hit: String,
    onAct: (VerseAct, Verse) -> Unit, onInfo: (Verse, InfoTab) -> Unit,
    onWord: (Placed) -> Unit, onWordLong: (Placed, Float) -> Unit, onLong: (Verse, Float) -> Unit,
) {
    // Each part emits a surah card when it is the first part or its surah differs from the
    // previous one, a bismillah when it starts a surah other than 1 or 9, and then its verses or
    // one status row. For example, parts 2:1–20 (ready) and 2:21–40 (loading) give card2, bism2,
    // 20 verses and st2-21. itemIndex counts rows by these same rules.
    ui.parts.forEachIndexed { i, pt ->
        val s = pt.part.s
        val from = pt.part.from
        // A card for a part that does not begin at verse 1 gets a "-from" suffix, so two cards of
        // one surah never share a key.
        if (i == 0 || ui.parts[i - 1].part.s != s) {
            item(if (from == 1) "card$s" else "card$s-$from") { with(SurahCardItem(index, p, s, surahFont ?: amiri)) { invoke() } }
        }
        // Surah 1 and surah 9 get no bismillah row.
        if (from == 1 && s != 1 && s != 9) item("bism$s") { Bism(p, amiri) }
        when (val vs = pt.verses) {
            is Load.Ready -> {
                val items = vs.value
                // Verse rows are keyed by verse key, so rows keep their state when parts before
                // them change.
                items(items.size, key = { items[it].key }) { j ->
                    with(VerseItemContent(items, p, amiri, model, play, marks, wbw, hit, onAct, onInfo, onWord, onWordLong, onLong)) { invoke(j) }
                }
            }
            else -> item(if (from == 1) "st$s" else "st$s-$from") { LoadBox(vs, { model.reload() }, null) {} }
        }
    }
    // The trailing spacer comes after every part, and itemIndex does not count it.
    item { Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars).height(24.dp)) }
}

/** One verse: its number and marks, the Arabic text, the chosen translations and the quick buttons. */
@Composable
fun VerseCard(
    p: Palette, v: Verse, amiri: FontFamily, model: ReaderModel, play: PlayState?, marks: MarksState, wbw: Boolean,
    hit: Boolean, onAct: (VerseAct) -> Unit, onInfo: (InfoTab) -> Unit, onLong: (Float) -> Unit,
    onWord: (Placed) -> Unit = {}, onWordLong: (Placed, Float) -> Unit = { _, _ -> },
) {
    val ctx = LocalContext.current
    // The set of quick buttons is read once per card. An empty set hides the button row.
    val buttons = remember { VerseButtons.load(ctx) }
    // Word by word, the verse's words once loaded, and the word playing, lit.
    val ui = model.ui.collectAsState()
    // Words come only on the word page and only once the surah's words are Ready. Otherwise the
    // plain Arabic text is shown.
    val words = if (wbw) (ui.value.words[v.s] as? Load.Ready)?.value?.verses?.get(v.v) else null
    // play.word is taken as this verse's key followed by a colon and the word number. When it
    // names another verse or has no number, 0 is used, and the flow then lights no word.
    val hl = play?.word?.takeIf { it.startsWith(v.key + ":") }?.substringAfterLast(':')?.toIntOrNull() ?: 0
    // The card's last layout coordinates are kept in this one-slot array. The tap detector and the
    // semantics action read them to place the long-press menu.
    val at = remember { arrayOfNulls<LayoutCoordinates>(1) }
    val marked = v.key in marks.bookmarks
    val note = marks.notes[v.key]
    // slots lists the indexes of reading marks set on this exact verse, leaving out page marks.
    // Each index picks the color of its dot.
    val slots = marks.reading.withIndex().filter { (_, m) -> m != null && !m.isPage && m.s == v.s && m.a == v.v }.map { it.index }
    Column(
        Modifier.fillMaxWidth()
            .background(if (hit || play != null) p.acSoft else p.bg)
            .onGloballyPositioned(CoordinatesCapture(at, 0))
            .pointerInput(v.key) { VerseCardTapDetector(onLong, at)(this) }
            .semantics(properties = ReaderScreenSemanticsAction(onLong, at, 0))
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .testTag("v" + v.key),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                verseKey(v.s, v.v),
                Modifier.clip(CircleShape).background(p.field).padding(horizontal = 10.dp, vertical = 4.dp),
                style = txt(13f, 0f, 600, p.mute),
            )
            if (marked) Icon(VerseIcons.BookmarkOn, L("نشان\u200cشده"), Modifier.padding(start = 8.dp).size(18.dp).testTag("vbm"), tint = p.ac)
            slots.forEach { Box(Modifier.padding(start = 6.dp).size(10.dp).clip(CircleShape).background(Color(Marks.COLORS[it]))) }
            // The note icon appears only for a verse with a note, and tapping it opens the note
            // sheet.
            if (note != null) Icon(VerseIcons.Note, L("یادداشت"), Modifier.padding(start = 8.dp).size(18.dp).clickable { onAct(VerseAct.Note) }, tint = Color(0xFFF0882F))
            Spacer(Modifier.weight(1f))
            Box(
                Modifier.size(36.dp).clip(CircleShape).clickable { onAct(VerseAct.More) }.testTag("vmore")
                    .semantics { contentDescription = L("گزینه\u200cهای بیشتر") },
                contentAlignment = Alignment.Center,
            ) { Icon(VerseIcons.More, null, Modifier.size(20.dp), p.mute) }
        }
        // Word by word, the verse's words with their meanings; the word playing is lit.
        if (wbw && words != null) {
            // WordFlow gets the lit word number, the words and the verse number, and passes taps
            // and long presses on.
            WordFlow(p, hl, v.s, words, amiri, model, onWord, onWordLong, v.v)
        } else Text(
            v.text,
            Modifier.fillMaxWidth().padding(top = 8.dp),
            style = txt(24f, 44f, 400, p.fg).copy(fontFamily = amiri, textAlign = TextAlign.Right, textDirection = TextDirection.Rtl),
        )
        // Each chosen translation shows as its own paragraph. Content direction lets left-to-right
        // and right-to-left translations lay out correctly.
        v.trs.forEach { (_, t) ->
            Text(t, Modifier.fillMaxWidth().padding(top = 8.dp), style = txt(15f, 26f, 400, p.fg).copy(textDirection = TextDirection.Content))
        }
        if (note != null) Text(note, Modifier.padding(top = 6.dp), style = txt(13.5f, 0f, 400, p.mute))
        // Only buttons named in the loaded set appear, in this fixed order. "links" goes to onInfo
        // on the Read tab, not to onAct.
        if (buttons.isNotEmpty()) Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            val quick = listOf(
                Triple("bookmark", VerseAct.Bookmark, if (marked) VerseIcons.BookmarkOn else VerseIcons.Bookmark),
                Triple("copy", VerseAct.Copy, VerseIcons.Copy),
                Triple("share", VerseAct.Share, VerseIcons.Share),
                Triple("note", VerseAct.Note, VerseIcons.Note),
                Triple("links", VerseAct.Tafsir, VerseIcons.Info),
            )
            quick.filter { it.first in buttons }.forEach { (name, a, icon) ->
                Box(Modifier.size(36.dp).clip(CircleShape).clickable { if (a == VerseAct.Tafsir) onInfo(InfoTab.Read) else onAct(a) }.testTag("vb$name"), contentAlignment = Alignment.Center) {
                    // Only the bookmark button changes color, and only when the verse is
                    // bookmarked.
                    Icon(icon, null, Modifier.size(20.dp), if (name == "bookmark" && marked) p.ac else p.mute)
                }
            }
        }
    }
}

/** The card that opens a surah: its name, where it came down and its verse count. */
@Composable
fun SurahCard(index: QuranIndex, p: Palette, s: Int, font: FontFamily) {
    // s is 1-based, so surah 1 reads index 0.
    val su = index.surahs[s - 1]
    Column(
        Modifier.fillMaxWidth().padding(16.dp, 12.dp).clip(RoundedCornerShape(14.dp)).background(p.card).padding(16.dp).testTag("surah$s"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(Lf("سوره {0}", su.name), style = txt(20f, 0f, 700, p.fg))
        Text(
            Lf("{0} · {1} آیه", L(if (su.medina) "مدنی" else "مکی"), num(su.verses)),
            Modifier.padding(top = 4.dp), style = txt(13f, 0f, 400, p.mute),
        )
    }
}

/** The bismillah that heads a surah. */
@Composable
fun Bism(p: Palette, font: FontFamily) {
    Text(
        "بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ",
        Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("bism"),
        style = txt(22f, 0f, 400, p.fg).copy(fontFamily = font, textAlign = TextAlign.Center),
    )
}

/** The toast line: its text and its actions; it goes after five seconds. */
@Composable
fun ToastBar(p: Palette, t: Toast, onDone: () -> Unit) {
    // On a dark palette the toast uses the card color. Otherwise it uses a fixed dark gray, and
    // its text is always white.
    Row(
        Modifier.fillMaxWidth().background(p.dark.let { if (it) p.card else Color(0xFF323232) })
            .padding(horizontal = 16.dp).heightIn(min = 48.dp).testTag("toast"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(t.text, Modifier.weight(1f), style = txt(14f, 0f, 400, Color.White))
        t.actions.forEach { (label, run) ->
            Text(label, Modifier.clip(RoundedCornerShape(8.dp)).clickable { run(); onDone() }.padding(10.dp, 8.dp).testTag("toastact"), style = txt(14f, 0f, 700, p.ac))
        }
    }
    // Keying on the toast id restarts the dismissal timer for each new toast, even when the
    // composable stays in place.
    key(t.id) { toastBarDismiss(onDone) }
}

/** The note of verse [v], edited in a sheet; saving an empty text deletes it. */
@Composable
fun NoteSheet(p: Palette, v: Verse, text0: String, onSave: (Any?) -> Unit, onClose: () -> Unit) {
    // The draft resets to the saved note when the sheet switches to another verse.
    val text = remember(v.key) { mutableStateOf(text0) }
    val focus = remember { FocusRequester() }
    InSheet(p, "notesheet", Lf("یادداشت آیه {0}", verseKey(v.s, v.v)), onClose) {
        // Input is cut to 2000 characters, so anything pasted beyond that is dropped.
        BasicTextField(
            text.value, { text.value = it.take(2000) },
            Modifier.fillMaxWidth().padding(20.dp, 8.dp).heightIn(min = 120.dp).clip(RoundedCornerShape(10.dp))
                .background(p.field).padding(12.dp).focusRequester(focus).testTag("notefield"),
            textStyle = txt(15f, 24f, 400, p.fg), cursorBrush = SolidColor(p.ac),
        )
        // Save passes the current text. What an empty text does is up to onSave.
        Text(
            L("ذخیره"),
            Modifier.padding(20.dp, 8.dp).clip(RoundedCornerShape(20.dp)).background(p.ac).clickable { onSave(text.value) }
                .padding(20.dp, 10.dp).testTag("notesave"),
            style = txt(15f, 0f, 700, p.onAc),
        )
        Spacer(Modifier.height(16.dp))
    }
    // The focus effect asks for focus on the field, so it is ready for typing when the sheet
    // opens.
    NoteSheetFocusEffect(focus)
}

/** The bookmark and the three named reading marks, for verse [v]. */
/**
 * The translation feedback sheet of [v]: signed in, it is sent through the account; otherwise
 * copied with the verse's page opened. A text under ten characters shows the error line instead.
 */
@Composable
fun FeedbackTool(
    p: Palette, index: QuranIndex, v: Verse, ctx: Context, scope: CoroutineScope,
    tool: MutableState<Pair<VerseAct, Verse>?>, toast: MutableState<Toast?>, onClose: () -> Unit,
) {
    // busy is nullable, and only true disables sending. pick holds the chosen translation's
    // position, err holds the error line and t holds the draft text.
    val busy = remember { mutableStateOf<Boolean?>(false) }
    val pick = remember { mutableIntStateOf(0) }
    val err = remember { mutableStateOf(false) }
    val t = remember { mutableStateOf("") }
    val send = TranslationFeedbackAction(scope, ctx, index, v, busy, tool, toast)
    InSheet(p, "fbsheet", "", onClose) {
        // The sheet is told the user is signed in when the account store holds a token. A text
        // under ten characters once trimmed only sets the error. A missing translation is sent as
        // an empty name.
        FeedbackSheetContent(p, index, v, onClose, ArrayList(v.trs.map { it.first }), AccountSync.current?.store?.token != null, pick, err, t, busy.value == true) { text, tr ->
            if (text.trim().length < 10) err.value = true else send(tr ?: "", text)
        }
    }
}

/**
 * Saves verse v to the bookmarks or to one of the reading-mark slots, and lets the slots be
 * renamed in place. The marks parameter draws the rows, and the collected state goes to the slot
 * handler.
 */
@Composable
fun SaveSheet(p: Palette, index: QuranIndex, v: Verse, marks: MarksState, model: ReaderModel, toast: MutableState<Toast?>, onClose: () -> Unit) {
    val state = model.marks.state.collectAsState()
    val editing = remember { mutableStateOf(false) }
    InSheet(p, "savesheet", Lf("ذخیره آیه {0}", verseKey(v.s, v.v)), onClose) {
        val marked = v.key in marks.bookmarks
        SaveRow(p, p.ac, L("نشانک\u200cها"), L(if (marked) "این آیه در نشانک\u200cهاست" else "برای ذخیره اینجا ضربه بزنید"), marked, "slotbm") {
            // The bookmark row asks for the opposite of the verse's current bookmark state.
            onBookmarkToggle(model, v, toast)(!marked)
        }
        marks.reading.forEachIndexed { i, slot ->
            val name = marks.names[i].ifBlank { Lf("نشانک خواندن {0}", num(i + 1)) }
            // A slot counts as here only when it is a verse mark on exactly this verse. A page
            // mark never counts.
            val here = slot != null && !slot.isPage && slot.s == v.s && slot.a == v.v
            // The subtitle reads unset for an empty slot, a page number for a page mark, or the
            // marked verse's reference.
            val sub = when {
                slot == null -> L("قرار داده نشده است")
                slot.isPage -> Lf("صفحه {0}", num(slot.p))
                else -> verseRef(index, slot.s, slot.a)
            }
            // In edit mode each slot row becomes a text field. Every keystroke renames the slot at
            // once, with no separate save step.
            if (editing.value) {
                // The draft is remembered per slot index and starts from the stored name, which
                // may be blank.
                val text = remember(i) { mutableStateOf(marks.names[i]) }
                BasicTextField(
                    text.value, { text.value = it; renameMark(model.marks, i, it) },
                    Modifier.fillMaxWidth().padding(20.dp, 6.dp).clip(RoundedCornerShape(8.dp)).background(p.field)
                        .padding(12.dp).testTag("slotname$i"),
                    singleLine = true, textStyle = txt(15f, 0f, 400, p.fg), cursorBrush = SolidColor(p.ac),
                )
            } else {
                // Tapping a slot hands its index to MarkNoteHandler with the verse and the live
                // marks state.
                SaveRow(p, Color(Marks.COLORS[i]), name, sub, here, "slot$i") { MarkNoteHandler(v, model, state, toast)(i) }
            }
        }
        Text(
            L(if (editing.value) "پایان ویرایش" else "ویرایش نام نشانک\u200cهای خواندن"),
            Modifier.padding(20.dp, 6.dp).clip(RoundedCornerShape(8.dp)).clickable { editing.value = !editing.value }
                .padding(4.dp, 10.dp).testTag("slotedit"),
            style = txt(14f, 0f, 600, p.ac),
        )
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun SaveRow(p: Palette, color: Color, title: String, sub: String, on: Boolean, tag: String, onClick: () -> Unit) {
    // The whole row is the click target, with a minimum height of 56 dp.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable(onClick = onClick).padding(horizontal = 20.dp).testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The filled icon marks an active slot, tinted with the slot's color.
        Icon(if (on) VerseIcons.BookmarkOn else VerseIcons.Bookmark, null, Modifier.size(22.dp), color)
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = txt(15f, 0f, 600, p.fg))
            Text(sub, style = txt(13f, 0f, 400, p.mute))
        }
    }
}

/** Renames reading-mark [slot]; the name reaches the site through the sink. */
fun renameMark(marks: Marks, slot: Int, name: String) {
    // The slot and the new name go to SyncSinkCalls kind 2 over marks.
    com.dorretia.app.SyncSinkCalls(2, marks)(slot, name)
}

/** Up to five translators, applied when the picker closes. */
@Composable
fun TranslatorPicker(p: Palette, model: ReaderModel, ui: ReaderUi, onClose: () -> Unit) {
    // The selection starts from the current choice and is edited locally until the sheet closes.
    val sel = remember { mutableStateListOf<String>().also { it.addAll(ui.chosen) } }
    // On close only the first five picks are kept. If they match the model's current choice
    // nothing happens. Otherwise they are stored for store.second and the model reloads with the
    // new translations.
    val close = {
        onClose()
        val chosen = sel.toList().take(5)
        if (chosen != model._ui.value.chosen) {
            model.store.first.setTranslators(model.store.second, chosen)
            model.load(true)
        }
    }
    InSheet(p, "trsheet", L("ترجمه\u200cها"), close) {
        LazyColumn(Modifier.heightIn(max = 480.dp)) {
            // Rows are keyed by translator id, and each row toggles its translator in sel.
            items(ui.translators.size, key = { ui.translators[it].id }) { i ->
                TranslatorPickerItemContent(0, ui.translators, sel, p)(this, i)
            }
        }
    }
}

/** The surah of the first item on screen; [fallback] before anything is laid out. */
fun currentSurah(list: LazyListState, index: QuranIndex, fallback: Int): Int {
    // Rows scrolled fully above the top are skipped. With nothing laid out, the fallback is
    // returned.
    val key = list.layoutInfo.visibleItemsInfo.firstOrNull { it.offset + it.size > 0 }?.key?.toString() ?: return fallback
    // Verse keys give the part before the colon. Other keys give their first run of digits, for
    // example "card12-5" gives 12 and "bism3" gives 3. A number outside 1 to the surah count also
    // falls back.
    val s = if (key.contains(':')) key.substringBefore(':').toIntOrNull()
    else key.dropWhile { !it.isDigit() }.takeWhile { it.isDigit() }.toIntOrNull()
    return s?.takeIf { it in 1..index.surahs.size } ?: fallback
}

/** Moves the reader to s:v: the reading view to the verse's page, the lists to its item. */
suspend fun goTo(pager: PagerState, pageList: LazyListState, wlist: LazyListState, list: LazyListState, pages: List<MushafPage>, ui: State<ReaderUi>, s: Int, v: Int) {
    // On the reading page with built pages, only the mushaf page list moves. A verse before the
    // first page, where pageOf returns −1, leaves it where it is.
    if (pager.currentPage == 1 && pages.isNotEmpty()) {
        val pi = pageOf(s, v, pages)
        if (pi >= 0) pageList.scrollToItem(pi)
        return
    }
    // A verse that is not loaded has index −1 and causes no scroll. Otherwise both lists go to the
    // same index.
    val i = itemIndex(ui.value, s, v)
    if (i < 0) return
    list.scrollToItem(i)
    wlist.scrollToItem(i)
}

/** [goTo] under the name the My Quran sheet's handler calls. */
suspend fun readerScrollToKey(
    s: Int, v: Int, pager: PagerState, pageList: LazyListState, wlist: LazyListState, list: LazyListState,
    items: List<MushafPage>, target: State<ReaderUi>,
) = goTo(pager, pageList, wlist, list, items, target, s, v)

/** The index of the mushaf page s:v stands on, from the verse keys that start each page; -1 if none. */
fun pageOf(s: Int, v: Int, pages: List<MushafPage>): Int =
    pages.indexOfLast { page ->
        page.starts.firstOrNull()?.toString()?.split(':')?.mapNotNull { it.toIntOrNull() }
            ?.let { it.size == 2 && (it[0] < s || it[0] == s && it[1] <= v) } == true
    }

/** The list index of verse s:v in the items [readerItems] lays out for [ui]; -1 when it isn't loaded. */
fun itemIndex(ui: ReaderUi, s: Int, v: Int): Int {
    // Counts rows the way readerItems emits them, stopping at the verse's part. For parts 2:1–20
    // ready, verse 2:5 gives 1 for the card, 1 for the bismillah and then offset 4, which is 6.
    var i = 0
    ui.parts.forEachIndexed { n, pt ->
        if (n == 0 || ui.parts[n - 1].part.s != pt.part.s) i++
        if (pt.part.from == 1 && pt.part.s != 1 && pt.part.s != 9) i++
        val vs = pt.verses
        // A part that is not Ready takes one status row, and its verses cannot be found.
        if (vs is Load.Ready) {
            val j = vs.value.indexOfFirst { it.s == s && it.v == v }
            if (j >= 0) return i + j
            i += vs.value.size
        } else i++
    }
    return -1
}

/** "s:v" in local digits. */
fun verseKey(s: Int, v: Int): String = num(s) + ":" + num(v)

/** "Surah name, verse n". */
fun verseRef(index: QuranIndex, s: Int, v: Int): String = Lf("سوره {0}، آیه {1}", index.surahs[s - 1].name, num(v))

/** The verse's page on the site. */
fun verseUrl(s: Int, v: Int): String = Site.DEFAULT + "/surah/$s/?v=$v"

/** The verse as copied or shared: the Arabic, its translations and its reference. */
fun verseText(index: QuranIndex, v: Verse): String =
    (listOf(v.text) + v.trs.map { it.second } + ("(" + verseRef(index, v.s, v.v) + ")")).joinToString("\n")

/**
 * The clip's label is a fixed description. Only text is copied to the clipboard.
 */
fun copyToClipboard(context: Context, text: String) {
    // Each call replaces whatever the primary clip held before.
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("ayate", text))
}

/** A date in the language's short form and digits. */
fun shortDate(ms: Long): String = I18n.localDigits(DateFormats.shortDate(ULocale(I18n.lang)).format(Date(ms)))
