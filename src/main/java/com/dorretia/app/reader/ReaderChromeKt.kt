/*
 * Builds the reader's Compose chrome: the top bar, the in-page search bar, a mini player strip, a
 * full player sheet, a sheet listing saved places, a long-press menu and an overflow popup menu.
 * Data comes in as Palette, PlayState, MarksState and plain values, and every user action goes out
 * through the caller's callbacks. The only state kept here is local UI state: the selected tab,
 * whether the overflow menu is open, focus, and each menu's entrance animation. repeatText and
 * playMessage turn PlayState into text for both players. Menu rows and quick buttons call onClose
 * before running the item's action.
 */
package com.dorretia.app.reader

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlin.math.roundToInt

/**
 * The auto-mirrored variant flips itself in right-to-left layouts, so one icon serves both
 * directions.
 */
val BackIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

/**
 * Built once, on first access, on a 24-unit viewport with two stroked paths of different widths
 * and one filled path. Icon applies its own tint, so the black here only marks which pixels get
 * drawn.
 */
val TgInfoIcon: ImageVector = run {
    val b = ImageVector.Builder("tginfo", 24.dp, 24.dp, 24f, 24f)
    b.addPath(addPathNodes(""), fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 1.7f)
    b.addPath(addPathNodes(""), fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 1.8f, strokeLineCap = StrokeCap.Round)
    b.addPath(addPathNodes(""), fill = SolidColor(Color.Black))
    b.build()
}

/**
 * A 48dp circular touch target. The icon passes a null description because the Box's semantics
 * already carry desc, so screen readers announce it once.
 */
@Composable
fun BarBtn(p: Palette, icon: ImageVector, desc: String, tag: String, tint: Color = p.fg, onClick: () -> Unit) {
    Box(Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onClick).testTag(tag).semantics { contentDescription = desc }, contentAlignment = Alignment.Center) {
        Icon(icon, null, Modifier.size(24.dp), tint)
    }
}

/**
 * Ctl sizes the touch target from large and picks the icon size from it. For example, large = 80
 * gives a 32dp icon and large = 48 gives 24dp. When off is true the icon is drawn at half alpha,
 * but the click still fires.
 */
@Composable
fun Ctl(p: Palette, icon: ImageVector, desc: String, tag: String, large: Int, tint: Color, off: Boolean = false, onClick: () -> Unit) {
    Box(Modifier.size(large.dp).clip(CircleShape).clickable(onClick = onClick).testTag(tag).semantics { contentDescription = desc }, contentAlignment = Alignment.Center) {
        val s = if (large >= 56) 32.dp else 24.dp
        Icon(icon, null, Modifier.size(s).graphicsLayer { alpha = if (off) 0.5f else 1f }, tint)
    }
}

/**
 * Draws nothing when there is no current key. The key must be two integers joined by ':', because
 * any other form makes toInt or the index access throw.
 */
@Composable
fun MiniPlayer(p: Palette, st: PlayState, onOpen: () -> Unit, onToggle: () -> Unit, onStop: () -> Unit, onRetry: () -> Unit) {
    val key = st.key ?: return
    val parts = key.split(':').map { it.toInt() }
    val s = parts[0]; val a = parts[1]
    Column(Modifier.fillMaxWidth().background(p.card, RectangleShape).testTag("player")) {
        Row(Modifier.fillMaxWidth().height(36.dp), verticalAlignment = Alignment.CenterVertically) {
            // A non-null problem replaces the verse label with an error message and adds an action
            // button next to it.
            val prob = st.problem
            // While loading without a problem the toggle already shows "pause".
            val icon = if (st.playing || prob == null && st.loading) PlayIcons.Pause else PlayIcons.Play
            // The description follows the chosen icon, so what is announced always matches what is
            // drawn.
            Box(
                Modifier.size(36.dp).clickable(onClick = onToggle).testTag("ptoggle")
                    .semantics { contentDescription = L(if (icon == PlayIcons.Pause) "توقف پخش" else "ادامهٔ پخش") },
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, null, Modifier.size(22.dp), p.ac)
            }
            if (prob != null) Text(
                playMessage(prob), Modifier.weight(1f).padding(horizontal = 6.dp).testTag("perror"),
                overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(13f, 0f, 500, p.fg)
            )
            else {
                // Tapping the label area opens the full player through onOpen. This area only
                // exists when there is no problem.
                Row(
                    Modifier.weight(1f).clickable(onClickLabel = L("باز کردن پخش\u200cکننده"), onClick = onOpen)
                        .padding(horizontal = 6.dp).testTag("pbar"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        if (st.bism) Lf("بسم\u200cالله، سوره {0}", num(s)) else Lf("", verseKey(s, a)),
                        maxLines = 1, style = txt(13.5f, 0f, 700, p.fg)
                    )
                    // Shows the repeat or round progress when there is any, otherwise the
                    // reciter's name, otherwise a fixed fallback label.
                    val info = repeatText(st).ifEmpty { st.reciter?.name ?: L("") }
                    Text("  $info", Modifier.weight(1f), overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(13f, 0f, 400, p.mute))
                }
            }
            // For NoTiming the button calls onOpen, so the user can pick another reciter in the
            // full player. Every other problem calls onRetry.
            if (prob != null) {
                Text(
                    L(if (prob == PlayProblem.NoTiming) "قاری دیگر" else "تلاش دوباره"),
                    Modifier.clip(RoundedCornerShape(14.dp))
                        .clickable { if (st.problem == PlayProblem.NoTiming) onOpen() else onRetry() }
                        .padding(10.dp, 6.dp).testTag("pretry"),
                    style = txt(13.5f, 0f, 700, p.ac)
                )
            }
            Box(Modifier.size(36.dp).clickable(onClick = onStop).testTag("pstop").semantics { contentDescription = L("متوقف کردن") }, contentAlignment = Alignment.Center) {
                Icon(PlayIcons.Close, null, Modifier.size(20.dp), p.mute)
            }
        }
        // A 2dp progress track. The inner bar's width fraction is st.progress, so 0.25 fills a
        // quarter of the width and the value is expected in 0..1.
        Box(Modifier.fillMaxWidth().height(2.dp).background(p.line, RectangleShape)) {
            Box(Modifier.fillMaxWidth(st.progress).height(2.dp).background(p.ac, RectangleShape))
        }
    }
}

/**
 * Gathers the user's saved places into six sections: reading marks, bookmarks, notes, study
 * progress, marked surahs and recent reads. A tab row filters them. Tapping a row closes the
 * sheet, then calls onGo with the surah and ayah.
 */
@Composable
fun BoxScope.MyQuranSheet(
    p: Palette, idx: QuranIndex, marks: MarksState, recent: List<Triple<Int, Int, String>>, surahMarks: List<Int>,
    onGo: (Int, Int) -> Unit, onClose: () -> Unit
) {
    // A single row model for every section. s and a are where a tap navigates to, title and sub
    // are the two text lines, and color tints the icon.
    class R(val title: String, val sub: String, val color: Color, val icon: ImageVector, val s: Int, val a: Int, val key: String)

    // Parses a "surah<sep>ayah" key; only surahs 1..114 are accepted.
    fun key(k: String): Pair<Int, Int>? {
        /**
         * Any key that does not split into exactly two parts, or whose parts are not integers, is
         * dropped from its section instead of failing. The ayah number is not range-checked.
         */
        val parts = k.split(':').takeIf { it.size == 2 } ?: return null
        val s = parts[0].toIntOrNull() ?: return null
        val a = parts[1].toIntOrNull() ?: return null
        return (s to a).takeIf { s in 1..114 }
    }

    // Maps each step's stable key to its displayed name. It is built once per composition, because
    // every read of STUDY_STEPS creates a new list.
    val stepNames = STUDY_STEPS.associate { it.first to it.second }

    // Index i ties together marks.reading, marks.names and Marks.COLORS, so names and COLORS must
    // have at least as many entries as reading. Null slots are skipped, but the remaining rows
    // keep their original numbers and colors.
    val readingSec = L("نشانک\u200cهای خواندن") to marks.reading.mapIndexedNotNull { i, m ->
        val name = marks.names[i].ifBlank { Lf("نشانک خواندن {0}", num(i + 1)) }
        when {
            m == null -> null
            m.isPage() -> {
                // Picks the last surah whose start page is at or before the marked page, then
                // clamps. For example, if surah 2 starts on page 2 and surah 3 on page 50, page 49
                // gives index 1 and s = 2. A page before every start gives -1 + 1 = 0, which
                // becomes 1. A page-type mark always navigates to ayah 1 of that surah.
                val s = (idx.surahs.indexOfLast { it.page <= m.p } + 1).coerceIn(1, 114)
                R(name, Lf("صفحه {0}، سوره {1}", num(m.p), idx.surahs[s - 1].name), Color(Marks.COLORS[i]), VerseIcons.BookmarkOn, s, 1, "" + i)
            }
            else -> R(name, verseRef(idx, m.s, m.a), Color(Marks.COLORS[i]), VerseIcons.BookmarkOn, m.s, m.a, "" + i)
        }
    }
    val bookmarkSec = L("") to marks.bookmarks.mapNotNull { key(it) }.map { (s, a) ->
        R(verseRef(idx, s, a), "", p.ac, VerseIcons.BookmarkOn, s, a, "" + s + ":" + a)
    }
    val noteSec = L("") to marks.notes.mapNotNull { (k, v) ->
        key(k)?.let { (s, a) ->
            R(verseRef(idx, s, a), v.replace('\n', ' '), Color(0xFFF0882F), VerseIcons.Note, s, a, "" + s + ":" + a)
        }
    }
    // Only entries with at least one completed step are listed. The step names follow STUDY_STEPS
    // order, not the order stored in done. Rows are sorted by surah and then by ayah.
    val studySec = L("مسیر مطالعه") to marks.study.mapNotNull { (k, done) ->
        key(k)?.takeIf { done.isNotEmpty() }?.let { (s, a) ->
            val steps = STUDY_STEPS.filter { it.first in done }
            R(verseRef(idx, s, a), steps.joinToString("") { stepNames[it.first] ?: "" }, Color(0xFF34A853), MoreIcons.Check, s, a, "" + s + ":" + a)
        }
    }.sortedWith(compareBy<R>({ it.s }, { it.a }))
    // Surah numbers outside 1..114 are filtered out first, so n - 1 is always a valid index into
    // idx.surahs.
    val surahSec = L("سوره\u200cهای نشان\u200cشده") to surahMarks.filter { it in 1..114 }.map { n ->
        val su = idx.surahs[n - 1]
        R(Lf("", su.name), Lf("", num(su.verses), L(if (su.medina) "" else "")), Color(0xFFE5484D), VerseIcons.BookmarkOn, n, 1, "" + n)
    }
    val recentSec = L("آخرین خوانده\u200cها") to recent.filter { it.first in 1..114 }.map { (s, a, t) ->
        R(verseRef(idx, s, a), t, Color(0xFF8E8E93), VerseIcons.Read, s, a, "" + s + ":" + a)
    }
    // The order here must match tabNames, because tab i + 1 shows sections[i].
    val sections = listOf(readingSec, bookmarkSec, noteSec, studySec, surahSec, recentSec)
    val tabNames = listOf(L(""), L(""), L(""), L("مسیر مطالعه"), L(""), L(""))
    val total = sections.sumOf { it.second.size }
    val all = L("")
    // Tab 0 is the combined tab, labelled with the total count. Each other tab gets its section's
    // count only when that section is non-empty.
    val tabs = listOf(if (total > 0) all + " " + num(total) else all) + sections.mapIndexed { i, (_, rows) ->
        val name = tabNames[i]
        if (rows.size > 0) name + " " + num(rows.size) else name
    }
    // Remembered without a key, so the selected tab survives recomposition while the counts
    // change. The section list always has six entries, so tab.value - 1 stays a valid index.
    val tab = remember { mutableStateOf(0) }
    // Tab 0 shows every non-empty section, the others one section each.
    val shown = if (tab.value == 0) sections.filter { it.second.isNotEmpty() } else listOf(sections[tab.value - 1])
    InSheet(p, "myquran", L("قرآن من"), onClose) {
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
                tabs.forEachIndexed { i, t ->
                    val on = tab.value == i
                    Text(
                        t, Modifier.clip(RoundedCornerShape(16.dp)).clickable { tab.value = i }.padding(12.dp, 6.dp),
                        style = txt(14f, 0f, if (on) 700 else 400, if (on) p.ac else p.mute)
                    )
                }
            }
            // Each shown section becomes a title item followed by its rows. A selected tab whose
            // section is empty shows only its title.
            LazyColumn(Modifier.fillMaxWidth()) {
                shown.forEach { (title, rows) ->
                    item { Text(title, Modifier.padding(16.dp, 8.dp), style = txt(13f, 0f, 700, p.mute)) }
                    items(rows) { r ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onClose(); onGo(r.s, r.a) }.padding(16.dp, 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(r.icon, null, Modifier.size(20.dp), r.color)
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text(r.title, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(15f, 0f, 500, p.fg))
                                if (r.sub.isNotEmpty()) Text(r.sub, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(13f, 0f, 400, p.mute))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Full player sheet. It uses the same "surah:ayah" key as MiniPlayer and shows the verse, the
 * reciter, any problem with a retry action, transport controls and the repeat setting.
 */
@Composable
fun BoxScope.PlayerSheet(
    p: Palette, idx: QuranIndex, st: PlayState, font: FontFamily?,
    onToggle: () -> Unit, onNext: () -> Unit, onPrev: () -> Unit, onStop: () -> Unit,
    onReciter: () -> Unit, onRepeat: () -> Unit, onRetry: () -> Unit, onClose: () -> Unit
) {
    // With no current key the sheet asks to be closed and composes nothing. onClose is called
    // during composition, so the caller should clear its own open flag there.
    val key = st.key ?: run {
        onClose()
        return
    }
    val parts = key.split(':').map { it.toInt() }
    val s = parts[0]; val a = parts[1]
    InSheet(p, "fullplayer", L(""), onClose) {
        Column(
            Modifier.fillMaxWidth().padding(20.dp, 8.dp).testTag("playerpanel"),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title uses the caller-supplied font when one is given.
            Text(
                if (st.bism) Lf("بسم\u200cالله، سوره {0}", num(s)) else verseRef(idx, s, a),
                style = txt(18f, 0f, 700, p.fg).copy(fontFamily = font)
            )
            Spacer(Modifier.height(6.dp))
            Text(
                st.reciter?.name ?: L(""),
                Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onReciter).padding(8.dp, 4.dp).testTag("preciter"),
                style = txt(14f, 0f, 400, p.mute)
            )
            val prob = st.problem
            // Unlike MiniPlayer, this retry button always calls onRetry, even for NoTiming. Here
            // the reciter line above is the way to switch reciter.
            if (prob != null) {
                Spacer(Modifier.height(8.dp))
                Text(playMessage(prob), style = txt(13f, 0f, 500, p.fg))
                Text(
                    L("تلاش دوباره"),
                    Modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = onRetry).padding(10.dp, 6.dp).testTag("pretry2"),
                    style = txt(13.5f, 0f, 700, p.ac)
                )
            }
            Spacer(Modifier.height(18.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                Ctl(p, PlayIcons.Prev, L("آیهٔ قبلی"), "pprev", 48, p.fg, onClick = onPrev)
                Spacer(Modifier.width(22.dp))
                // The toggle icon depends only on st.playing. MiniPlayer, by contrast, also shows
                // pause while loading.
                Ctl(p, if (st.playing) PlayIcons.Pause else PlayIcons.Play, L(if (st.playing) "توقف پخش" else "ادامهٔ پخش"), "ptoggle2", 80, p.ac, onClick = onToggle)
                Spacer(Modifier.width(22.dp))
                Ctl(p, PlayIcons.Next, L("آیهٔ بعدی"), "pnext", 48, p.fg, onClick = onNext)
            }
            Spacer(Modifier.height(14.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                // Shows the current repeat progress when there is any, otherwise a plain label.
                // Tapping it hands control to onRepeat.
                Text(
                    repeatText(st).ifEmpty { L("تکرار") },
                    Modifier.clip(RoundedCornerShape(20.dp)).clickable(onClick = onRepeat).padding(12.dp, 8.dp).testTag("prepeat"),
                    style = txt(14f, 0f, 700, p.fg)
                )
                Spacer(Modifier.width(12.dp))
                Ctl(p, PlayIcons.Close, L("متوقف کردن"), "pstop2", 48, p.mute, onClick = onStop)
            }
            Spacer(Modifier.height(14.dp))
        }
    }
}

/**
 * Shows a dimmed full-size scrim with a menu centred on the pressed row at anchorY. The menu holds
 * an optional row of quick icon actions above a card containing the header and list items. The
 * system back action, a scrim tap and every item tap all close it.
 */
@Composable
fun BoxScope.PressMenu(
    p: Palette, anchorY: Float, tag: String, header: @Composable () -> Unit, quick: List<MenuItem>,
    items: List<MenuItem>, onClose: () -> Unit
) {
    BackHandler(onBack = onClose)
    // Runs from 0 to 1 once when the menu enters composition. It fades the scrim and fades and
    // scales the menu together.
    val anim = remember { Animatable(0f) }
    LaunchedEffect(Unit) { anim.animateTo(1f) }
    val density = LocalDensity.current
    // The scrim uses a click with no indication, so tapping outside the menu closes it without a
    // ripple.
    Box(
        Modifier.matchParentSize().graphicsLayer { alpha = anim.value }
            .background(Color.Black.copy(alpha = 0.28f), RectangleShape)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose)
            .semantics { role = Role.Button }
    )
    val margin = with(density) { 8.dp.toPx() }
    // Pixel positions are worked out here once, so the measure policy can compare them directly
    // with anchorY, which is also in pixels.
    val top = with(density) { 8.dp.toPx() + WindowInsets.statusBars.getTop(this) }
    // Places the menu near the anchor, kept inside the status bar and bottom margins.
    val policy = remember(anchorY, margin, top) {
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
            layout(constraints.maxWidth, constraints.maxHeight) {
                placeables.forEach { pl ->
                    val x = (constraints.maxWidth - pl.width) / 2
                    // Centres the menu on the anchor, then clamps it above the bottom margin, then
                    // below the top. Because the top clamp runs last, it wins when the menu does
                    // not fit. Example: maxHeight 2000, height 600, margin 24, anchorY 1900 gives
                    // 1600, which is capped at 1376 and stays there if top is smaller.
                    val y = (anchorY - pl.height / 2f)
                        .coerceAtMost(constraints.maxHeight - pl.height - margin)
                        .coerceAtLeast(top)
                    pl.place(x, y.roundToInt())
                }
            }
        }
    }
    Layout(
        content = {
            Column(
                Modifier.width(264.dp).graphicsLayer {
                    alpha = anim.value
                    // Grows from 95% to full size as anim goes from 0 to 1.
                    scaleX = 0.95f + 0.05f * anim.value
                    scaleY = scaleX
                }.testTag(tag)
            ) {
                if (quick.isNotEmpty()) {
                    Row(
                        Modifier.shadow(6.dp, RoundedCornerShape(26.dp)).clip(RoundedCornerShape(26.dp))
                            .background(p.card, RectangleShape).padding(horizontal = 4.dp).height(52.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        for (item in quick) {
                            Box(
                                Modifier.size(48.dp, 44.dp).clip(CircleShape).clickable { onClose(); item.act() }
                                    .testTag(item.tag).semantics { contentDescription = item.label },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(item.icon, null, Modifier.size(24.dp), item.tint ?: p.fg)
                            }
                        }
                    }
                }
                // This gap is kept even when there is no quick row, so the card starts 8dp below
                // the menu's top.
                Spacer(Modifier.height(8.dp))
                Column(
                    Modifier.fillMaxWidth().shadow(8.dp, RoundedCornerShape(12.dp)).clip(RoundedCornerShape(12.dp))
                        .background(p.card, RectangleShape).padding(vertical = 6.dp)
                ) {
                    header()
                    HorizontalDivider(Modifier.padding(vertical = 4.dp), 0.5.dp, p.line)
                    for (item in items) {
                        Row(
                            Modifier.fillMaxWidth().height(48.dp).clickable { onClose(); item.act() }
                                .padding(horizontal = 16.dp).testTag(item.tag)
                                .semantics(mergeDescendants = true) { role = Role.Button },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(item.icon, null, Modifier.size(24.dp), item.tint ?: p.mute)
                            Spacer(Modifier.width(20.dp))
                            Text(item.label, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(16f, 0f, 400, p.fg))
                        }
                    }
                }
            }
        },
        modifier = Modifier.matchParentSize(),
        measurePolicy = policy
    )
}

/**
 * Overflow popup anchored to its parent, top-end by default. Because it is focusable, a tap
 * outside or the back action dismisses it through onClose.
 */
@Composable
fun TgMenu(p: Palette, items: List<MenuItem>, alignment: Alignment = Alignment.TopEnd, onClose: () -> Unit) {
    val anim = remember { Animatable(0f) }
    LaunchedEffect(Unit) { anim.animateTo(1f) }
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val divider = if (p.dark) Color(0x33000000) else Color(0xFFF0F0F0)
    Popup(alignment, IntOffset(0, 0), onClose, PopupProperties(focusable = true)) {
        Column(
            Modifier.graphicsLayer {
                alpha = anim.value
                // Scales from the top corner on the end side: the left in right-to-left layouts
                // and the right otherwise. This matches the default TopEnd placement.
                transformOrigin = TransformOrigin(if (rtl) 0f else 1f, 0f)
                scaleX = 0.9f + 0.1f * anim.value
                scaleY = scaleX
            }.padding(8.dp).width(240.dp).shadow(8.dp, RoundedCornerShape(12.dp)).clip(RoundedCornerShape(12.dp))
                .background(p.card, RectangleShape).padding(vertical = 6.dp)
        ) {
            items.forEachIndexed { i, item ->
                if (i > 0) HorizontalDivider(thickness = 0.5.dp, color = divider)
                Row(
                    Modifier.fillMaxWidth().clickable { onClose(); item.act() }.padding(16.dp, 12.dp).testTag(item.tag),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(item.icon, null, Modifier.size(22.dp), item.tint ?: p.mute)
                    Spacer(Modifier.width(16.dp))
                    Text(item.label, style = txt(15f, 0f, 400, p.fg))
                }
            }
        }
    }
}

/**
 * This is a getter, so each access builds a new list and calls L again. Each triple holds a stable
 * key, a displayed name and an icon.
 */
val STUDY_STEPS: List<Triple<String, String, ImageVector>> get() = listOf(
    Triple("read", L("قرائت"), MoreIcons.Read),
    Triple("review", L("مرور"), MoreIcons.Review),
    Triple("memorize", L("حفظ"), MoreIcons.Memorize),
    Triple("reflect", L("تدبر"), MoreIcons.Reflect),
)

/**
 * Returns an empty result when neither reps nor rounds is above 1. Callers rely on this through
 * ifEmpty to fall back to other text. With reps = 3 and rep = 2, only the repeat entry is added,
 * using rep as given.
 */
fun repeatText(st: PlayState): String = buildList {
    val reps = st.reps
    if (reps > 1) add(Lf("تکرار {0} از {1}", num(st.rep), num(reps)))
    val rounds = st.rounds
    if (rounds > 1) add(Lf("", num(st.round), num(rounds)))
}.joinToString("")

/**
 * Top bar of the reader. Back, search, "my Quran" and the overflow menu are always shown. The
 * guide entry and the clickable title exist only when onGuide is non-null.
 */
@Composable
fun ReaderBar(
    p: Palette, surah: String, sub: String, onBack: () -> Unit, onSearch: () -> Unit,
    onMyQuran: () -> Unit, menu: List<MenuItem>, onGuide: (() -> Unit)?
) {
    // Controls whether the overflow popup is shown. Any dismissal or item tap in TgMenu resets it
    // to false.
    val menuOpen = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().background(p.card, RectangleShape).windowInsetsPadding(WindowInsets.statusBars).height(56.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        BarBtn(p, BackIcon, L(""), "rback", p.fg, onBack)
        Column(Modifier.weight(1f).then(if (onGuide != null) Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClickLabel = L("راهنمای سوره"), onClick = onGuide).testTag("rtitle") else Modifier).padding(12.dp, 4.dp)) {
            Text(surah, Modifier.semantics { heading() }, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(18f, 0f, 700, p.fg))
            if (!sub.isEmpty()) Text(sub, Modifier.testTag("rsub"), overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(13f, 0f, 400, p.mute))
        }
        BarBtn(p, VerseIcons.Search, L("جست\u200cوجو در آیه\u200cها"), "rsearch", p.fg, onSearch)
        if (onGuide != null) BarBtn(p, TgInfoIcon, L("راهنمای سوره"), "rguide", p.fg, onGuide)
        BarBtn(p, VerseIcons.MyQuran, L("قرآن من"), "", p.fg, onMyQuran)
        // The popup sits inside this Box, so its alignment is measured against the more button
        // rather than the whole bar.
        Box {
            BarBtn(p, VerseIcons.More, L("گزینه\u200cهای بیشتر"), "rmenu", p.fg) { menuOpen.value = true }
            if (menuOpen.value) TgMenu(p, menu, onClose = { menuOpen.value = false })
        }
    }
}

/**
 * Search mode of the top bar. The system back action and the back button both close it, and the
 * text field takes focus as soon as the bar appears.
 */
@Composable fun SearchBar(p: Palette, query: String, onQuery: (String) -> Unit, current: Int, count: Int,
                          onPrev: () -> Unit, onDown: () -> Unit, onClose: () -> Unit){
    BackHandler(onBack = onClose)
    val focus = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once per appearance, not on every keystroke.
    LaunchedEffect(Unit) { focus.requestFocus() }
    Row(Modifier.fillMaxWidth().background(p.card, RectangleShape)
        .windowInsetsPadding(WindowInsets.statusBars).height(56.dp)
        .padding(horizontal = 4.dp).testTag("rsbar"), verticalAlignment = Alignment.CenterVertically) {
        BarBtn(p, BackIcon, L("بستن جست\u200cوجو"), "rsclose", p.fg, onClose)
        Box(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // The placeholder sits underneath the transparent text field in the same Box and shows
            // only while the query is empty.
            if (query.isEmpty()) Text(L("جست\u200cوجو در آیه\u200cها و ترجمه\u200cها"), style = txt(17f, 0f, 400, p.mute))
            BasicTextField(value = query, onValueChange = onQuery, singleLine = true,
                textStyle = txt(17f, 0f, 400, p.fg),
                cursorBrush = SolidColor(p.ac),
                modifier = Modifier.fillMaxWidth().focusRequester(focus).testTag("rsfield")
                    .semantics { contentDescription = L("جست\u200cوجو در آیه\u200cها و ترجمه\u200cها") })
        }
        if (query.isNotBlank()) {
            // current is zero-based, so current = 0 with count = 5 is shown as 1 and 5. A count of
            // 0 shows the not-found text. The polite live region makes screen readers announce
            // changes.
            val counter = if (count == 0) L("یافت نشد") else Lf("{0} از {1}", num(current + 1), num(count))
            Text(counter, Modifier.padding(horizontal = 4.dp).testTag("rscount")
                .semantics { liveRegion = LiveRegionMode.Polite }, style = txt(14f, 0f, 400, p.mute))
        }
        // With no matches the arrows are only greyed out with the line color, but their callbacks
        // still run.
        BarBtn(p, VerseIcons.Up, L("یافته قبلی"), "rsup", if (count > 0) p.ac else p.line, onPrev)
        BarBtn(p, VerseIcons.Down, L("یافته بعدی"), "rsdown", if (count > 0) p.ac else p.line, onDown)
    }
}

/**
 * Chooses the message by ordinal, not by name: 0 is a network failure, 1 is a failed reciter list
 * and 2 is missing verse timing. Reordering PlayProblem's constants changes which message each
 * problem shows.
 */
fun playMessage(p: PlayProblem): String {
    val k = p.ordinal
    if (k == 0) {
        return L("پخش نشد؛ اینترنت گوشی یا سایت در دسترس نیست.")
    } else if (k == 1) {
        return L("فهرست قاری\u200cها از سایت نرسید.")
    } else if (k == 2) {
        return L("زمان آیه\u200cهای این سوره برای این قاری ثبت نشده؛ قاری دیگری برگزینید.")
    } else {
        throw NoWhenBranchMatchedException()
    }
}
