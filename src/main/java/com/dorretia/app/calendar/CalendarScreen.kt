/*
 * Draws a month calendar with a pill switch between calendar kinds, a grid of day cells, a card
 * for one chosen day and a list from cm.up. CalendarScreen keeps a kind and a (year, month)
 * cursor, builds a string key from them and starts loadCalendarMonth for that key. It then reads
 * the month back from the shared cache map; while that entry is missing it shows a spinner, or a
 * retry view once the failed flag is true. Arrow, DayCell and EventRow hold no state of their own
 * and report taps back through callbacks that change the screen's state.
 */
package com.dorretia.app.calendar

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Tab
import com.dorretia.app.ui.TgPillTabs
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * Shared highlight colour for days or entries whose we or hol flag is set, used by the card title,
 * the grid cells, the dots and EventRow.
 */
val RED = Color(0xFFE53935)

/**
 * Round 44dp month-step button. An icon of exactly "‹" gives the left arrow and any other string
 * gives the right one. When enabled is false the click modifier is left out and the tint drops to
 * palette.line, so the button still takes its space and keeps its test tag and description.
 */
@Composable
fun Arrow(
    palette: Palette, icon: String, description: String, testTag: String, enabled: Boolean,
    onClick: () -> Unit,
) = Box(
    Modifier
        .size(44.dp).clip(CircleShape)
        .then(if (enabled) Modifier.clickable { onClick() } else Modifier)
        .testTag(testTag)
        .semantics { contentDescription = description },
    contentAlignment = Alignment.Center,
) { Icon(if (icon == "‹") Icons.AutoMirrored.Filled.KeyboardArrowLeft else Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(28.dp), tint = if (enabled) palette.fg else palette.line) }

/**
 * Changing kind or cursor changes key, which restarts the loading effect. retry is a second effect
 * key, so a retry tap reruns the load for the same month. The cache and failed flag use plain
 * remember, while kind, cursor and selection use rememberSaveable and so survive recreation.
 */
@Composable
fun CalendarScreen(onClose: () -> Unit) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    BackHandler(onBack = onClose)
    val kindState = rememberSaveable { mutableStateOf(CalendarStore.defaultKind()) }
    var kind by kindState
    // Keyed on kind, so switching kind drops the old cursor and starts again from (0, 0), the
    // month that holds today. The cursor is a (year, month) pair.
    val cursorState = rememberSaveable(kind) { mutableStateOf(0 to 0) }
    var cursor by cursorState
    // Slide sign for the month animation: -1 for previous and 1 for next. The today button passes
    // 0, which makes both slide offsets zero, so only the fade is seen.
    val dirState = remember { mutableIntStateOf(0) }
    var dir by dirState
    // Loaded months, stored under the same string as key. A month already in the map is drawn at
    // once, before the effect runs again.
    val cache = remember { mutableStateMapOf<String, CalMonth>() }
    // A single flag for the whole screen rather than one per month. It is read only while
    // cache[key] is null.
    val failed = remember { mutableStateOf(false) }
    // Keys in this list get the muted notice tagged callocal above the grid.
    val dynamicTruth = remember { mutableStateListOf<String>() }
    var retry by remember { mutableIntStateOf(0) }
    // Holds the g value of the tapped cell, or null so the highlight falls back to the cm.today
    // cell.
    val selectedState = rememberSaveable { mutableStateOf<String?>(null) }
    var selected by selectedState

    // Moves to another month; the slide direction follows [direction] and the day selection is cleared.
    fun go(target: Pair<Int, Int>?, direction: Int) {
        // A null target is ignored, leaving month, direction and selection unchanged.
        if (target != null) {
            dir = direction
            cursor = target
            selected = null
        }
    }

    // For example, year 1403 and month 7 give "<kind>:1403:7". That string is both the cache key
    // and the effect key.
    val key = "$kind:${cursor.first}:${cursor.second}"
    LaunchedEffect(key, retry) { loadCalendarMonth(cache, key, dynamicTruth, failed, kindState, cursorState, context) }
    val cm = cache[key]
    Column(Modifier.fillMaxSize().background(palette.bg).testTag("calendar")) {
        Box(Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars).padding(horizontal = 12.dp, vertical = 8.dp).height(56.dp)) {
            Box(
                Modifier.align(Alignment.CenterStart).size(52.dp).shadow(6.dp, CircleShape).clip(CircleShape).background(palette.card)
                    .clickable { onClose() }.testTag("calback").semantics { contentDescription = "بازگشت" },
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(24.dp), tint = palette.fg) }
            Text(L("تقویم"), style = txt(19f, weight = 700, color = palette.fg), modifier = Modifier.align(Alignment.Center).semantics { heading() })
            Text(L("امروز"), style = txt(15f, weight = 600, color = palette.ac),
                modifier = Modifier.align(Alignment.CenterEnd).shadow(6.dp, CircleShape).clip(CircleShape).background(palette.card)
                    .clickable { go(0 to 0, 0) }
                    .padding(horizontal = 18.dp, vertical = 14.dp).testTag("caltoday"))
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).windowInsetsPadding(WindowInsets.navigationBars).padding(bottom = 24.dp)) {
            val kinds = listOf(L("شمسی"), L("قمری"), L("میلادی"))
            val keys = CalendarStore.KINDS
            // A kind not found in KINDS maps to the first tab instead of to -1.
            val idx = keys.indexOf(kind).let { if (it < 0) 0 else it }
            TgPillTabs(tabs = kinds.map { Tab(it, "") }, selected = idx, onSelect = { kind = keys[it] }, extras = keys.map { "calk:$it" }, pager = null,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
            if (cm != null) {
                if (key in dynamicTruth) Text(L("مناسبت‌ها با اتصال به اینترنت دیده می‌شوند."), style = txt(13f, weight = 400, color = palette.mute),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 2.dp).testTag("callocal"), textAlign = TextAlign.Center)
                // Picks the day for the card and for the highlight: the tapped cell first, then
                // the one whose g equals cm.today, then the first entry. This assumes cm.days is
                // not empty.
                val day = cm.days.firstOrNull { it.g == selected } ?: cm.days.firstOrNull { it.g == cm.today } ?: cm.days.first()
                // contentKey is the first day's g. A different month therefore animates, while a
                // new CalMonth object for the same month swaps in without a transition.
                AnimatedContent(
                    cm,
                    transitionSpec = {
                        fadeIn() + slideInHorizontally { w -> w * dir } togetherWith fadeOut() + slideOutHorizontally { w -> -w * dir }
                    },
                    label = "month",
                    contentKey = { it.days.firstOrNull()?.g },
                ) { shown ->
                    // The month card: title, arrows, weekday heads and the day grid; its arrows
                    // and swipe step to the month's own prev and next.
                    MonthContent(palette, cursorState, selectedState, dirState, day)(this, shown)
                }
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clip(RoundedCornerShape(20.dp)).background(palette.card).padding(18.dp).testTag("calday")) {
                    // The title date is gr, hi or sh, chosen by cm.kind; any kind other than
                    // "gregorian" or "hijri" falls to sh.
                    val main = when (cm.kind) { "gregorian" -> day.gr; "hijri" -> day.hi; else -> day.sh }
                    Text("${day.wd}${I18n.sep}$main", style = txt(18f, weight = 700, color = if (day.we || day.hol) RED else palette.fg), modifier = Modifier.testTag("caldaytitle"))
                    // The remaining two values follow as muted lines, skipping blank ones and any
                    // equal to the title value.
                    listOf(day.sh, day.hi, day.gr).filter { it != main && it.isNotBlank() }.forEach { Text(it, style = txt(14f, weight = 400, color = palette.mute)) }
                    Spacer(Modifier.height(10.dp))
                    // With an empty e list the card still shows one muted line, and the we flag
                    // picks which text it is.
                    if (day.e.isEmpty()) Text(L(if (day.we) "آخر هفته" else "مناسبتی ثبت نشده است."), style = txt(14.5f, weight = 400, color = palette.mute))
                    day.e.forEach { EventRow(palette, it) }
                }
                if (cm.up.isNotEmpty()) {
                    Text(L("مناسبت‌های پیش رو"), style = txt(14f, weight = 600, color = palette.mute), modifier = Modifier.padding(start = 22.dp, top = 14.dp, end = 22.dp, bottom = 6.dp))
                    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(20.dp)).background(palette.card).testTag("calup")) {
                        // Each cm.up item shows its CalEvent titles, then wd with gr, hi or sh,
                        // picked by kind in the same way as the card title.
                        cm.up.forEachIndexed { index, item ->
                            val line = when (cm.kind) { "gregorian" -> item.gr; "hijri" -> item.hi; else -> item.sh }
                            Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp)) {
                                item.e.forEach {
                                    Text(it.t, style = txt(15.5f, weight = 500, color = if (it.hol) RED else palette.fg).copy(textDirection = TextDirection.Content))
                                }
                                Text("${item.wd}${I18n.sep}$line", style = txt(13f, weight = 400, color = palette.mute))
                            }
                            // A hairline divider goes between items only, never after the last
                            // one.
                            if (index < cm.up.size - 1) Box(Modifier.fillMaxWidth().padding(start = 18.dp).height(0.5.dp).background(palette.line))
                        }
                    }
                }
                Text(L("مناسبت‌ها از تقویم آیات قرآنی؛ تاریخ‌های قمری با آغاز رسمی ماه‌ها."), style = txt(12.5f, 18f, 400, palette.mute), modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp))
            } else Box(Modifier.fillMaxWidth().height(320.dp), Alignment.Center) {
                // With no month cached, the error view replaces the spinner once failed is true.
                // The retry tap bumps retry and so relaunches the effect.
                if (failed.value) Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(L("تقویم بار نشد؛ اتصال اینترنت را بررسی کنید."), style = txt(15f, weight = 400, color = palette.mute), textAlign = TextAlign.Center,
                        modifier = Modifier.padding(24.dp).testTag("calerror"))
                    Text(L("تلاش دوباره"), style = txt(15f, weight = 600, color = palette.ac),
                        modifier = Modifier.clip(CircleShape).clickable { retry++ }.padding(14.dp).testTag("calretry"))
                } else CircularProgressIndicator(color = palette.ac)
            }
        }
    }
}

/**
 * Round grid cell. A selected cell is filled, red when we or hol is set and accent otherwise; an
 * unselected today cell gets an accent ring; other cells are bare. Its semantics are merged,
 * described by the g string, and expose the selected state.
 */
@Composable
fun DayCell(palette: Palette, item: CalDay, today: Boolean, selected: Boolean, click: () -> Unit) = Box(
    Modifier.fillMaxSize().clip(CircleShape).then(
        if (selected) Modifier.background(if (item.we || item.hol) RED else palette.ac)
        else if (today) Modifier.border(1.5.dp, palette.ac, CircleShape) else Modifier,
    ).clickable { click() }.testTag("cald:${item.g}").semantics(mergeDescendants = true, properties = CalendarDaySemantics(item, selected, today)),
    contentAlignment = Alignment.Center,
) {
    // White on the filled selected circle; otherwise red when we or hol is set.
    val color = if (selected) Color.White else if (item.we || item.hol) RED else palette.fg
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Bold for the today or selected cell, medium weight otherwise.
        Text(num(item.n), style = txt(16f, 0f, if (!today && !selected) 500 else 700, color))
        // The dot is always laid out and only made transparent when e is empty, so every cell
        // keeps the same height.
        Box(Modifier.padding(top = 2.dp).size(5.dp).clip(CircleShape).background(
            if (item.e.isEmpty()) Color.Transparent else if (selected) Color.White else if (item.hol) RED else palette.ac
        ))
    }
}

/**
 * One CalEvent line: the dot and the title turn red when hol is set, and an extra red label
 * appears under the title. The d text shows only when it is non-null. TextDirection.Content lets
 * each text take its direction from its own characters.
 */
@Composable
fun EventRow(palette: Palette, event: CalEvent) = Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
    Box(Modifier.padding(top = 7.dp).size(8.dp).clip(CircleShape).background(if (event.hol) RED else palette.ac))
    Spacer(Modifier.width(10.dp))
    Column(Modifier.weight(1f)) {
        Text(event.t, style = txt(15.5f, 0f, 500, if (event.hol) RED else palette.fg).copy(textDirection = TextDirection.Content))
        if (event.hol) Text(L("تعطیل"), style = txt(12.5f, 0f, 600, RED))
        event.d?.let { Text(it, style = txt(13.5f, 20f, 400, palette.mute).copy(textDirection = TextDirection.Content)) }
    }
}
