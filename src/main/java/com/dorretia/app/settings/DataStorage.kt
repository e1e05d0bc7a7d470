/*
 * Builds settings screens for three things: automatic download limits per connection type, network
 * data usage split by content kind, and the app's on-device storage. It also holds the widgets
 * those screens share: a ring chart, list rows, a stepped slider and a split switch row. Each page
 * reads its figures from AutoDl, NetUsage stats, the "autodl" shared preferences or directory
 * sizes, and keeps them in Compose state. After a write, a page either re-reads the value or bumps
 * an integer counter that keys a remember or LaunchedEffect, so the figures are fetched again.
 * ChartHead draws through RingChart, which draws through sector, and percentText and shortSize
 * format every figure shown.
 */
package com.dorretia.app.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.data.NetUsage
import com.dorretia.app.home.Calendars.TgSwitch
import com.dorretia.app.home.Calendars.dateOnly
import com.dorretia.app.home.Calendars.of
import com.dorretia.app.home.Calendars.rememberResumeCount
import com.dorretia.app.reader.AutoDl
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import java.io.File
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A 24 by 24 checkmark built from one stroked path with no fill. Its black stroke only matters
 * where no tint is given; RoundCheck draws it with a white tint.
 */
val CheckIcon: ImageVector = ImageVector.Builder(
    "check",
    24.dp,
    24.dp,
    24f,
    24f
).apply {
    // Round caps and joins keep the 2.4-unit stroke ends smooth at the small 18dp size where
    // RoundCheck draws it.
    addPath(
        pathData = addPathNodes("M6.5,12.5l3.6,3.5 7.4,-8"),
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.4f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round
    )
}.build()

/**
 * Settings group with one row per connection type ('m', 'w', 'r'), showing each type's download
 * cap, plus a row that resets all of them. Tapping a type row hands its character to go, which is
 * expected to open AutoDlPage for that same character.
 */
@Composable
fun AutoDlGroup(go: (Char) -> Unit) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    // Counter with no meaning of its own. Incrementing it after a reset changes the remember key
    // below, so the rows are read again from AutoDl.
    val caution = remember { mutableIntStateOf(0) }
    val sheet = remember { mutableStateOf(false) }
    val today = rememberResumeCount()
    // Keyed on the reset counter and on the resume count, so the rows re-read AutoDl after a reset
    // and whenever rememberResumeCount changes, for example after returning from AutoDlPage.
    val rows = remember(caution.intValue, today) {
        listOf(
            'm',
            'w',
            'r'
        ).map { c: Char -> Pair(c, AutoDl.get(context, c)) }
    }
    Group(
        palette,
        L("\u062f\u0627\u0646\u0644\u0648\u062f \u062e\u0648\u062f\u06a9\u0627\u0631"),
        L("\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0645\u06cc\u200c\u0634\u0646\u0648\u06cc\u062f\u060c \u0628\u0646\u0627 \u0628\u0631 \u0646\u0648\u0639 \u0627\u062a\u0635\u0627\u0644\u060c \u062e\u0648\u062f\u06a9\u0627\u0631 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f \u062a\u0627 \u0628\u0627\u0631 \u062f\u06cc\u06af\u0631 \u0628\u06cc\u200c\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0648 \u0628\u06cc \u0645\u0635\u0631\u0641 \u062f\u0627\u062f\u0647 \u067e\u062e\u0634 \u0634\u0648\u0646\u062f. \u0645\u062a\u0646\u200c\u0647\u0627 \u0648 \u0642\u0644\u0645\u200c\u0647\u0627 \u0647\u0645\u06cc\u0634\u0647 \u0647\u0646\u06af\u0627\u0645 \u062e\u0648\u0627\u0646\u062f\u0646 \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.")
    ) {
        // The note column shows shortSize(net.max) only while the type is on, otherwise the off
        // label. A cap of 0 or less is shown through shortSize's label for non-positive sizes.
        rows.forEach { (c: Char, net: AutoDl.Net) ->
            SliceRow(
                palette,
                "pg:dlk:$c",
                when (c) {
                    'w' -> "Wi\u2011Fi"
                    'm' -> L("داده همراه")
                    else -> L("رومینگ")
                },
                "",
                if (net.on) shortSize(net.max) else L("خاموش"),
                { Ico(DataIcons.Net, DC.blue) },
                { go(c) }
            )
        }
        // Reset row; it only opens the confirmation dialog, and nothing changes until the dialog's
        // confirm button is pressed.
        SliceRow(
            palette,
            "pg:dlk:reset",
            L("بازگرداندن پیش\u200cفرض\u200cها"),
            "",
            "",
            { Ico(DataIcons.List, DC.orange) },
            { sheet.value = true }
        )
    }
    // Confirm resets AutoDl first, then bumps the counter so the rows re-read the new values, then
    // closes. Dismissing or cancelling only closes.
    if (sheet.value) {
        AlertDialog(
            onDismissRequest = { sheet.value = false },
            confirmButton = {
                TextButton({
                    AutoDl.reset(context)
                    caution.intValue++
                    sheet.value = false
                }) { Text(L("بازگرداندن"), color = palette.ac) }
            },
            dismissButton = {
                TextButton({ sheet.value = false }) { Text(L("انصراف"), color = palette.mute) }
            },
            title = { Text(L("بازگرداندن پیش\u200cفرض\u200cها"), color = palette.fg) },
            text = { Text(L("همهٔ تنظیم\u200cهای دانلود خودکار به حالت اول برمی\u200cگردند."), color = palette.mute) },
            containerColor = palette.card
        )
    }
}

/**
 * Detail page for one connection type c: two switches and a cap slider, all reading and writing
 * AutoDl for that character.
 */
@Composable
fun AutoDlPage(c: Char) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    // Local copy of the stored settings. It is replaced only inside save, so the page shows what
    // AutoDl returns after each write rather than the value the user asked for.
    val state = remember { mutableStateOf(AutoDl.get(context, c)) }
    // Passes exactly one changed field and leaves the others null, then reads the whole entry back
    // from AutoDl into state.
    fun save(on: Boolean? = null, full: Boolean? = null, cap: Long? = null) {
        AutoDl.set(context, c, on, full, cap)
        state.value = AutoDl.get(context, c)
    }
    Scroll {
        val net = state.value
        Group(
            palette,
            when (c) {
                'w' -> "Wi\u2011Fi"
                'm' -> L("داده همراه")
                else -> L("رومینگ")
            },
            L("\u062f\u0627\u0646\u0644\u0648\u062f \u062e\u0648\u062f\u06a9\u0627\u0631")
        ) {
            // Tapping the text area and tapping the switch do the same thing here: both flip
            // net.on.
            SwitchRow(
                palette,
                "dlk:$c:on",
                L("\u062f\u0627\u0646\u0644\u0648\u062f \u062e\u0648\u062f\u06a9\u0627\u0631"),
                L("ذخیرهٔ قرائت\u200cهایی که می\u200cشنوید"),
                DataIcons.Mic,
                DC.purple,
                net.on,
                { save(on = !net.on) },
                { save(on = !net.on) }
            )
            SwitchRow(
                palette,
                "dlk:$c:full",
                L("کل سوره"),
                L("ذخیرهٔ همهٔ آیه\u200cهای سوره"),
                DataIcons.Book,
                DC.green,
                net.audio,
                { save(full = !net.audio) },
                { save(full = !net.audio) }
            )
            // The slider is dimmed and ignores gestures while automatic download is off for this
            // type. A stored cap that is not in AutoDl.MAXV lands on the slider's last step.
            StepSlider(
                palette,
                "dlk:$c:cap",
                L("سقف حجم"),
                AutoDl.MAXV,
                net.max,
                net.on,
                onPick = { value: Long -> save(cap = value) }
            )
        }
    }
}

/**
 * Header for the usage pages: the ring chart, a heading-styled title, an optional centred
 * subtitle, and an optional thin progress bar. An empty small hides the subtitle, and a null
 * progress hides the bar.
 */
@Composable
fun ChartHead(
    slices: List<Slice>,
    total: Long,
    testTag: String,
    big: String,
    small: String,
    progress: Float? = null,
    animate: Boolean
) {
    val palette = LocalPalette.current
    Column(
        Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RingChart(slices, total, testTag, animate)
        Spacer(Modifier.height(14.dp))
        Text(
            big,
            Modifier.semantics { heading() },
            style = txt(20f, 0f, 700, palette.fg)
        )
        Spacer(Modifier.height(2.dp))
        if (small.isNotEmpty()) {
            Text(
                small,
                Modifier.padding(horizontal = 24.dp),
                textAlign = TextAlign.Center,
                style = txt(13.5f, 20f, 400, palette.mute)
            )
        }
        if (progress != null) {
            Spacer(Modifier.height(12.dp))
            Box(
                Modifier.width(240.dp).height(4.dp).clip(RoundedCornerShape(2.dp)).background(palette.line)
            ) {
                // Progress is clamped to at least 0.015, so even 0 shows a sliver (about 3.6dp of
                // the 240dp bar). Values above 1 fill the bar.
                Box(Modifier.fillMaxHeight().fillMaxWidth(progress.coerceIn(0.015f, 1f)).clip(RoundedCornerShape(2.dp)).background(palette.ac))
            }
        }
    }
}

/**
 * Data usage page: totals from NetUsage stats, grouped into four content kinds, with an optional
 * filter to one connection type and a reset that restarts counting.
 */
@Composable
fun DataUsagePage() {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val resume = rememberResumeCount()
    val refresh = remember { mutableIntStateOf(0) }
    // Empty string means all connection types. rememberSaveable keeps the chosen filter across
    // configuration changes.
    val net = rememberSaveable { mutableStateOf("") }
    val stats = remember { mutableStateOf<NetUsage.Stats?>(null) }
    val confirm = remember { mutableStateOf(false) }
    // Reloads the stats on first composition, whenever the resume count changes, and after a reset
    // bumps refresh.
    LaunchedEffect(resume, refresh.intValue) {
        loadDataUsage(context, stats)
    }
    val usage = stats.value
    // Only the three known keys become a filter character; any other stored value counts as all
    // types.
    val only: Char? = when (net.value) {
        "m" -> 'm'
        "r" -> 'r'
        "w" -> 'w'
        else -> null
    }
    val kinds = listOf(
        Triple('t', L("\u0645\u062a\u0646\u060c \u062a\u0631\u062c\u0645\u0647 \u0648 \u062d\u0633\u0627\u0628"), DC.blue) to DataIcons.List,
        Triple('f', L("\u0642\u0644\u0645\u200c\u0647\u0627\u06cc \u0635\u0641\u062d\u0647\u200c\u0647\u0627\u06cc \u0645\u0635\u062d\u0641"), DC.green) to DataIcons.Book,
        Triple('a', L("\u0642\u0631\u0627\u0626\u062a \u0648 \u0635\u062f\u0627"), DC.purple) to DataIcons.Mic,
        Triple('o', L("\u0628\u0631\u0646\u0627\u0645\u0647 \u0648 \u062a\u0635\u0648\u06cc\u0631\u0647\u0627"), DC.orange) to DataIcons.Net
    )
    // Each key in usage.n is read as network character at index 0 and kind character at index 1,
    // and only the first three numbers of each value are added. Example: with the filter on 'w',
    // the key "wa" adds into kind 'a' and "ma" is skipped. Until the stats load, every sum stays
    // zero.
    val sums = kinds.associate { (kind, _) ->
        val acc = LongArray(3)
        if (usage != null) {
            for ((key, v) in usage.n) {
                if ((only == null || key[0] == only) && key[1] == kind.first) {
                    for (j in 0 until 3) acc[j] += v[j]
                }
            }
        }
        kind.first to acc
    }
    // Each row's size is received plus sent (elements 0 and 1). Rows are sorted largest first,
    // which also sets the slice order in the ring.
    val rows = kinds.map { (kind, icon) ->
        val v = sums[kind.first]!!
        Triple(kind, icon, v[0] + v[1])
    }.sortedByDescending { it.third }
    // Received and sent totals over the filtered kinds. Their sum is the figure in the ring's
    // centre and the base for every percentage on this page.
    val rx = sums.values.sumOf { it[0] }
    val tx = sums.values.sumOf { it[1] }
    val total = rx + tx
    val since = if (usage != null) {
        // روز محلی آغاز شمارش، برحسب روزهای گذشته از مبدأ
        val local = usage.since + TimeZone.getDefault().getOffset(usage.since)
        // Example: with a +03:30 zone and a since of 22:00 UTC on day 19000, the local time is
        // 25.5 hours into that day, so floorDiv gives day 19001. floorDiv rounds times before the
        // epoch down rather than toward zero.
        dateOnly(of(Math.floorDiv(local, 86400000L)))
    } else {
        ""
    }
    Scroll {
        ChartHead(
            rows.map { (kind, _, bytes) -> Slice(kind.second, bytes, kind.third) },
            total,
            "usage:ring",
            L("مصرف داده"),
            if (since.isEmpty()) "" else Lf("از {0}", since),
            animate = usage != null
        )
        // Radio-style choice: each row is checked when its key equals the saved filter, and
        // tapping it stores that key, which recomputes the sums on the next composition.
        Group(palette, L("نوع اتصال"), L("نمایش مصرف یک نوع اتصال")) {
            listOf("" to L("همه"), "w" to "Wi\u2011Fi", "m" to L("داده همراه"), "r" to L("رومینگ")).forEach { (key, name) ->
                SliceRow(
                    palette,
                    "usage:net:$key",
                    name,
                    "",
                    "",
                    { RoundCheck(palette.ac, net.value == key) },
                    { net.value = key },
                    net.value == key
                )
            }
        }
        // One row per kind in the sorted order, then received and sent as shares of the same
        // total, then the reset row. No row shows a figure when total is 0, because percentText
        // returns empty then.
        Group(palette, L("مصرف داده"), L("دریافت و ارسال")) {
            rows.forEach { (kind, icon, bytes) ->
                SliceRow(
                    palette,
                    "usage:${kind.first}",
                    kind.second,
                    "",
                    percentText(bytes, total),
                    { Ico(icon, kind.third) }
                )
            }
            SliceRow(palette, "usage:rx", L("دریافت"), "", percentText(rx, total), { Ico(DataIcons.Net, DC.blue) })
            SliceRow(palette, "usage:tx", L("ارسال"), "", percentText(tx, total), { Ico(DataIcons.Net, DC.orange) })
            SliceRow(
                palette,
                "usage:reset",
                L("صفر کردن آمار"),
                "",
                "",
                { Ico(DataIcons.List, DC.orange) },
                { confirm.value = true }
            )
        }
    }
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            confirmButton = {
                // Bumping `refresh` reloads the stats after the reset.
                TextButton(ClearNetUsage(context, confirm, refresh)) { Text(L("صفر کن")) }
            },
            dismissButton = {
                TextButton({ confirm.value = false }) { Text(L("انصراف"), color = palette.mute) }
            },
            title = { Text(L("صفر کردن آمار"), color = palette.fg) },
            text = { Text(L("شمارش مصرف داده از نو آغاز می\u200cشود."), color = palette.mute) },
            containerColor = palette.card
        )
    }
}

/**
 * Donut chart of positive slices drawn between two radii, with percentage labels inside large
 * slices and the formatted total in the middle.
 */
@Composable
fun RingChart(slices: List<Slice>, total: Long, tag: String, animate: Boolean) {
    val palette = LocalPalette.current
    // Slices of 0 or less are dropped. The sum is clamped to at least 1, so the divisions below
    // never divide by zero.
    val shown = slices.filter { it.value > 0L }
    val sum = shown.sumOf { it.value }.coerceAtLeast(1L)
    // Each slice takes at least 4% of the ring before renormalising. Example: values 99 and 1 give
    // raw 0.99 and 0.04, which sum to 1.03, so the parts are about 0.961 and 0.039 and the small
    // slice stays visible.
    val raw = shown.map { max(it.value.toFloat() / sum, 0.04f) }
    val rawSum = raw.sum()
    val parts = raw.map { it / rawSum }
    val sweep = remember { Animatable(0f) }
    val fade = remember { Animatable(0f) }
    // Keyed on whether there is something to animate. When it turns true, the sweep restarts from
    // 0 over 850ms; otherwise it snaps to full so the chart is drawn complete with no motion.
    LaunchedEffect(animate && shown.isNotEmpty()) {
        if (animate && shown.isNotEmpty()) {
            sweep.snapTo(0f)
            sweep.animateTo(1f, tween(850))
        } else {
            sweep.snapTo(1f)
        }
    }
    // Label fade runs once per entry into composition, independently of the sweep, so labels do
    // not fade again when the data changes.
    LaunchedEffect(Unit) {
        fade.animateTo(1f, tween(600))
    }
    val measurer = rememberTextMeasurer()
    val (big, unit) = splitSize(total)
    Box(
        Modifier.size(212.dp).testTag(tag).semantics(mergeDescendants = true) { contentDescription = "$big $unit" },
        contentAlignment = Alignment.Center
    ) {
        // The rotation is tied to the sweep: the ring starts turned 30 degrees counter-clockwise
        // and reaches 0 as the sweep reaches 1.
        Canvas(Modifier.fillMaxSize().graphicsLayer { rotationZ = -30f * (1f - sweep.value) }) {
            val outer = size.minDimension / 2
            // Ring thickness is a fixed 38dp, taken inward from the largest circle that fits the
            // canvas.
            val inner = outer - 38.dp.toPx()
            // With no positive slices, one full ring is drawn in the line colour as an empty
            // state.
            if (shown.isEmpty()) {
                drawPath(sector(inner, outer, 0f, (2 * PI).toFloat(), center), palette.line)
            } else {
                var start = 0f
                shown.forEachIndexed { i, slice ->
                    val end = start + parts[i] * (2 * PI).toFloat() * sweep.value
                    drawPath(sector(inner, outer, start, end, center), slice.color)
                    // Only slices holding at least 8% of the ring get a label. The label shows the
                    // slice's true share of sum, not the 4%-floored share used for drawing.
                    if (parts[i] >= 0.08f) {
                        val mid = (start + end) / 2
                        val r = (inner + outer) / 2
                        val layout = measurer.measure(
                            percentText(slice.value, sum),
                            TextStyle(color = Color.White, fontSize = 11.sp)
                        )
                        // sin for x and minus cos for y place angle 0 at the top and run
                        // clockwise, the same convention sector uses, so each label centres on the
                        // mid-angle of its slice at mid-radius.
                        drawText(
                            layout,
                            topLeft = Offset(
                                center.x + r * sin(mid) - layout.size.width / 2f,
                                center.y - r * cos(mid) - layout.size.height / 2f
                            ),
                            alpha = fade.value
                        )
                    }
                    start = end
                }
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(big, style = txt(34f, 0f, 700, palette.fg))
            Text(unit, style = txt(13f, 0f, 400, palette.mute))
        }
    }
}

/**
 * Circular selection mark in colour c. In bullet mode it is a small filled dot; otherwise it is a
 * filled circle with a white check when on, and an outlined circle when off.
 */
@Composable
fun RoundCheck(c: Color, on: Boolean, bullet: Boolean = false) {
    if (bullet) {
        // 6dp padding around the 12dp dot keeps its footprint at 24dp, the same as the checkbox
        // form, so rows line up.
        Box(Modifier.padding(6.dp).size(12.dp).clip(CircleShape).background(c))
        return
    }
    val palette = LocalPalette.current
    Box(
        Modifier.size(24.dp).clip(CircleShape)
            .background(if (on) c else palette.card)
            .then(if (on) Modifier else Modifier.background(Color.Transparent)),
        contentAlignment = Alignment.Center
    ) {
        // The off state draws a 10dp-radius outline inside the 24dp box, leaving room for the
        // 1.4dp stroke.
        if (!on) {
            Canvas(Modifier.size(24.dp)) {
                val r = 10.dp.toPx()
                drawCircle(c, r, style = Stroke(1.4.dp.toPx()))
            }
        } else {
            Icon(CheckIcon, null, Modifier.size(18.dp), tint = Color.White)
        }
    }
}

/**
 * Standard list row: a leading composable, a name with an optional bold figure, and a right-hand
 * note in the accent colour. It is tappable only when onTap is given.
 */
@Composable
fun SliceRow(
    palette: Palette,
    rowTag: String,
    name: String,
    figure: String,
    note: String,
    before: @Composable () -> Unit,
    onTap: (() -> Unit)? = null,
    checked: Boolean = false
) {
    val base = Modifier.fillMaxWidth().heightIn(min = 52.dp)
    // Tappable rows become toggleable with the Checkbox role, so checked is reported to
    // accessibility services. The callback ignores the new value and only calls onTap.
    val gate = if (onTap != null) Modifier.toggleable(checked, true, Role.Checkbox) { onTap() } else Modifier
    Row(
        base.then(gate).padding(18.dp, 6.dp, 18.dp, 6.dp).testTag(rowTag),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        before()
        Spacer(Modifier.width(20.dp))
        Text(
            buildAnnotatedString {
                append(name)
                // The figure is appended after two spaces in a smaller bold span inside the same
                // text, so it wraps together with the name.
                if (figure.isNotEmpty()) {
                    append("  ")
                    withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)) { append(figure) }
                }
            },
            Modifier.weight(1f),
            style = txt(16f, 0f, 400, palette.fg)
        )
        // The note is one line and at most 150dp wide, so a long value cannot push the name out of
        // the row.
        Text(
            note,
            Modifier.padding(start = 12.dp).widthIn(max = 150.dp),
            maxLines = 1,
            style = txt(15f, 0f, 400, palette.ac)
        )
    }
}

/**
 * Discrete slider over the values in vals, with a label above each step, tap or drag picking, RTL
 * mirroring and accessibility progress. onPick receives a value from vals, never an index.
 */
@Composable
fun StepSlider(
    pal: Palette,
    tag: String,
    label: String,
    vals: List<Long>,
    value: Long,
    enabled: Boolean = true,
    onPick: (Long) -> Unit
) {
    // A value not found in vals selects the last step.
    var index = vals.indexOf(value)
    if (index < 0) index = vals.lastIndex
    // Remembered per incoming value: when the caller passes a new value, the thumb resets to that
    // step. While dragging, only this local position moves.
    val pos = remember(value) { mutableStateOf(index.toFloat()) }
    Column(
        Modifier.fillMaxWidth().padding(21.dp, 6.dp, 21.dp, 10.dp)
            .graphicsLayer { alpha = if (enabled) 1f else 0.4f }
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The label nearest the thumb's rounded position is bold and accent-coloured, so the
            // highlight follows a drag before onPick fires.
            vals.forEachIndexed { i, v ->
                Text(
                    shortSize(v),
                    style = txt(
                        13f,
                        0f,
                        if (i == pos.value.roundToInt()) 600 else 400,
                        if (i == pos.value.roundToInt()) pal.ac else pal.mute
                    )
                )
            }
        }
        val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        val n = vals.size

        // نقطهٔ لمس را به نزدیک‌ترین پله تبدیل می‌کند؛ در راست‌به‌چپ آینه می‌شود.
        fun pick(x: Float, width: Float, pad: Float): Int {
            // Example: width 300px, 30px padding, five steps, x = 105. Then t = 75/240 = 0.3125,
            // which gives step 1.25, rounded to 1 in LTR; in RTL, 0.6875 × 4 = 2.75 gives step 3.
            // Touches in the padding clamp to the end steps.
            val t = ((x - pad) / (width - 2 * pad)).coerceIn(0f, 1f)
            return ((if (rtl) 1f - t else t) * (n - 1)).roundToInt()
        }

        // When disabled, no gesture handlers are attached at all, so taps and drags do nothing.
        val drag = if (!enabled) {
            Modifier
        } else {
            Modifier
                .pointerInput(n, rtl, pos) {
                    detectTapGestures { o ->
                        val i = pick(o.x, size.width.toFloat(), 10.dp.toPx())
                        pos.value = i.toFloat()
                        onPick(vals[i])
                    }
                }
                .pointerInput(n, rtl, pos) {
                    // A drag moves the thumb through whole steps only. onPick is called once, at
                    // drag end, with the step under the thumb.
                    detectHorizontalDragGestures(
                        onDragEnd = { onPick(vals[pos.value.roundToInt()]) }
                    ) { change, _ ->
                        pos.value = pick(change.position.x, size.width.toFloat(), 10.dp.toPx()).toFloat()
                    }
                }
        }
        // Semantics expose the label, the current step's size text, and a progress setter that
        // rounds and clamps the requested index before storing and reporting it.
        Canvas(
            Modifier.fillMaxWidth().height(36.dp).testTag(tag)
                .semantics {
                    contentDescription = label
                    if (n > 0) {
                        stateDescription = shortSize(vals[pos.value.roundToInt().coerceIn(0, n - 1)])
                        setProgress { t ->
                            val i = t.roundToInt().coerceIn(0, n - 1)
                            pos.value = i.toFloat()
                            onPick(vals[i])
                            true
                        }
                    }
                    // Marks the slider disabled for accessibility, to match the dimming and the
                    // missing gesture handlers.
                    if (!enabled) disabled()
                }
                .then(drag)
        ) {
            val pad = 10.dp.toPx()
            val track = size.width - 2 * pad

            // Maps a step index, possibly fractional, to x along the padded track, running from
            // the right edge in RTL.
            fun xOf(i: Float): Float =
                if (rtl) size.width - pad - i * track / (n - 1) else i * track / (n - 1) + pad

            val y = size.height / 2
            drawLine(pal.line, Offset(pad, y), Offset(size.width - pad, y), 4.dp.toPx(), StrokeCap.Round)
            // The active part runs from step 0 to the thumb, so it grows from the right in RTL.
            // Dots at or before the thumb take the accent colour.
            drawLine(pal.ac, Offset(xOf(0f), y), Offset(xOf(pos.value), y), 4.dp.toPx(), StrokeCap.Round)
            for (i in 0 until n) {
                drawCircle(if (i <= pos.value) pal.ac else pal.line, 3.dp.toPx(), Offset(xOf(i.toFloat()), y))
            }
            drawCircle(pal.ac, 10.dp.toPx(), Offset(xOf(pos.value), y))
        }
    }
}

/**
 * Row with two touch targets: the icon and text area calls onClick, and a separate 72dp switch
 * area after a thin divider calls onToggle.
 */
@Composable
fun SwitchRow(
    palette: Palette,
    tag: String,
    title: String,
    sub: String,
    icon: ImageVector,
    tint: Color,
    on: Boolean,
    onClick: () -> Unit,
    onToggle: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            Modifier.weight(1f).heightIn(min = 64.dp)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(16.dp, 6.dp, 12.dp, 6.dp)
                .testTag(tag),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Ico(icon, tint)
            Spacer(Modifier.width(22.dp))
            Column(Modifier.weight(1f)) {
                Text(title, style = txt(16f, 0f, 400, palette.fg))
                Text(sub, style = txt(13f, 18f, 400, palette.mute))
            }
        }
        Box(Modifier.width(0.5.dp).height(36.dp).background(palette.line))
        // The switch area carries its own test tag, suffixed ":sw", and uses the title as its
        // description, so accessibility services announce the same name as the text beside it.
        Box(
            Modifier.width(72.dp).heightIn(min = 64.dp)
                .toggleable(on, true, Role.Switch) { onToggle() }
                .testTag("$tag:sw")
                .semantics { contentDescription = title },
            contentAlignment = Alignment.Center
        ) {
            TgSwitch(palette, on)
        }
    }
}

/**
 * Storage page: sizes of four app directories against free space, clearing of the two
 * re-downloadable caches, and retention and size-cap settings for saved recitations kept in the
 * "autodl" preferences.
 */
@Composable
fun UsagePage() {
    val palette = LocalPalette.current
    val context = LocalContext.current
    // Null until the first scan finishes. That keeps the ring from animating over zeros, and the
    // rows show zero until then.
    val sizes = remember { mutableStateOf<List<Long>?>(null) }
    val free = remember { mutableStateOf(0L) }
    val refresh = remember { mutableIntStateOf(0) }
    val clearing = remember { mutableStateOf(false) }
    val target = rememberSaveable { mutableStateOf("") }
    val picking = remember { mutableStateOf(false) }
    // Preferences are read once per composition entry: a keep default of 30 days and a cap default
    // of 0, which shortSize labels with its non-positive-size text.
    val keep = remember { mutableIntStateOf(context.getSharedPreferences("autodl", 0).getInt("keep", 30)) }
    val cap = remember { mutableStateOf(context.getSharedPreferences("autodl", 0).getLong("cap", 0L)) }
    val site = remember { File(context.cacheDir, "site") }
    val fonts = remember { File(context.filesDir, "fonts") }
    // Walks the four directories on the IO dispatcher and reads usable space on the files volume.
    // It reruns whenever refresh is bumped after a cache clear.
    LaunchedEffect(refresh.intValue) {
        withContext(Dispatchers.IO) {
            sizes.value = listOf(
                dirSizeOf(site),
                dirSizeOf(fonts),
                dirSizeOf(File(context.filesDir, "rec")),
                dirSizeOf(File(context.filesDir, "adhan"))
            )
            free.value = context.filesDir.usableSpace
        }
    }
    // Placeholder zeros keep parts indexable in the same order as kinds while the scan is pending.
    val parts = sizes.value ?: listOf(0L, 0L, 0L, 0L)
    val total = parts.sum()
    val kinds = listOf(
        Triple("ssite", L("\u062d\u0627\u0641\u0638\u0647 \u0645\u0648\u0642\u062a \u0633\u0627\u06cc\u062a"), DC.blue),
        Triple("sfonts", L("\u0642\u0644\u0645\u200c\u0647\u0627\u06cc \u0635\u0641\u062d\u0647\u200c\u0647\u0627\u06cc \u0645\u0635\u062d\u0641"), DC.green),
        Triple("srec", L("\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"), DC.purple),
        Triple("saudio", L("\u0635\u062f\u0627\u06cc \u0645\u0624\u0630\u0646"), DC.orange)
    )
    Scroll {
        ChartHead(
            kinds.mapIndexed { i, (_, name, color) -> Slice(name, parts[i], color) },
            total,
            "store:ring",
            L("حافظهٔ برنامه"),
            percentText(total, total + free.value),
            progress = if (free.value > 0L) total.toFloat() / (total + free.value) else null,
            animate = sizes.value != null
        )
        Group(palette, L("حافظه"), L("فضایی که برنامه روی گوشی گرفته است")) {
            kinds.forEachIndexed { i, (key, name, color) ->
                SliceRow(
                    palette,
                    key,
                    name,
                    "",
                    percentText(parts[i], total),
                    { RoundCheck(color, true, bullet = true) },
                    if (key == "ssite" || key == "sfonts") {
                        {
                            target.value = key
                            clearing.value = true
                        }
                    } else {
                        null
                    }
                )
            }
            SliceRow(
                palette,
                "sclear",
                L("پاک کردن حافظهٔ موقت"),
                "",
                "",
                { Ico(DataIcons.List, DC.orange) },
                {
                    // An empty target means both caches are cleared.
                    target.value = ""
                    clearing.value = true
                }
            )
        }
        Group(palette, L("\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"), L("نگهداری و سقف حجم")) {
            SliceRow(
                palette,
                "skeep",
                L("نگهداری"),
                "",
                keepText(keep.intValue),
                { Ico(DataIcons.Mic, DC.purple) },
                { picking.value = true }
            )
            // Writes the chosen cap to the "autodl" preferences before updating local state.
            // Unlike AutoDlPage, this slider is always enabled.
            StepSlider(
                palette,
                "scap",
                L("سقف حجم"),
                AutoDl.MAXV,
                cap.value,
                onPick = { v: Long ->
                    context.getSharedPreferences("autodl", 0).edit().putLong("cap", v).apply()
                    cap.value = v
                }
            )
        }
    }
    if (picking.value) {
        AlertDialog(
            onDismissRequest = { picking.value = false },
            confirmButton = {
                TextButton({ picking.value = false }) { Text(L("بستن"), color = palette.mute) }
            },
            title = { Text(L("نگهداری"), color = palette.fg) },
            text = {
                Column {
                    // Offered retention choices in days. 0 falls through to the last label in
                    // keepText.
                    listOf(1, 7, 30, 0).forEach { d ->
                        SliceRow(
                            palette,
                            "skeep:$d",
                            keepText(d),
                            "",
                            "",
                            { RoundCheck(palette.ac, keep.intValue == d) },
                            {
                                context.getSharedPreferences("autodl", 0).edit().putInt("keep", d).apply()
                                keep.intValue = d
                                picking.value = false
                                // Files older than the new limit go at once, off the main thread.
                                Thread { com.dorretia.app.reader.AudioCache.prune(context.applicationContext) }.start()
                            },
                            keep.intValue == d
                        )
                    }
                }
            },
            containerColor = palette.card
        )
    }
    // Confirm deletes according to target: "ssite" removes only the site cache, "sfonts" only the
    // fonts, and an empty target removes both. It then bumps refresh so the sizes are measured
    // again.
    if (clearing.value) {
        AlertDialog(
            onDismissRequest = { clearing.value = false },
            confirmButton = {
                TextButton({
                    if (target.value != "sfonts") site.deleteRecursively()
                    if (target.value != "ssite") fonts.deleteRecursively()
                    clearing.value = false
                    refresh.intValue++
                }) { Text(L("پاک کن")) }
            },
            dismissButton = {
                TextButton({ clearing.value = false }) { Text(L("انصراف"), color = palette.mute) }
            },
            title = { Text(L("پاک کردن حافظهٔ موقت"), color = palette.fg) },
            text = { Text(L("این پرونده\u200cها هنگام نیاز دوباره دریافت می\u200cشوند."), color = palette.mute) },
            containerColor = palette.card
        )
    }
}

/**
 * Label for a retention period. Each of 1, 7 and 30 days has its own label; every other value, 0
 * included, gets the last label.
 */
internal fun keepText(days: Int): String =
    L(
        when (days) {
            1 -> "\u06f1 \u0631\u0648\u0632"
            7 -> "\u06f1 \u0647\u0641\u062a\u0647"
            30 -> "\u06f1 \u0645\u0627\u0647"
            else -> "\u0647\u0631\u06af\u0632"
        }
    )

/**
 * Total bytes of regular files under file, found recursively. A missing path gives 0 and a single
 * file gives its length.
 */
fun dirSizeOf(file: File): Long {
    var total = 0L
    if (file.exists()) {
        if (file.isFile) {
            total = file.length()
        } else {
            // listFiles returns null when the directory cannot be read; that case counts as empty
            // instead of failing.
            for (child in file.listFiles() ?: arrayOf()) {
                total += dirSizeOf(child)
            }
        }
    }
    return total
}

/**
 * Appends a percent sign: the ASCII sign when the language is "en", the other escaped sign for
 * every other language.
 */
fun pctOf(s: String): String = s + if (I18n.lang == "en") "%" else "\u066a"

/**
 * Whole-number percentage of part in whole, or an empty string when either is 0 or negative.
 * Example: 256 of 1000 gives 25.6, shown as 26. A share under 1%, such as 3 of 1000, uses a
 * separate template filled with the 1% figure instead of rounding to 0.
 */
fun percentText(part: Long, whole: Long): String {
    if (part > 0L && whole > 0L) {
        val d = part * 100.0 / whole
        return if (d < 1.0) Lf("\u06a9\u0645\u062a\u0631 \u0627\u0632 {0}", pctOf(num(1))) else pctOf(num(d.roundToInt()))
    }
    return ""
}

/** قطاع حلقه از زاویهٔ [start] تا [end] (رادیان، صفر در بالا) بین دو شعاع. */
fun sector(inner: Float, outer: Float, start: Float, end: Float, center: Offset): AndroidPath {
    // The path is built from two arcs of one contour: the outer arc runs clockwise, then the inner
    // arc runs back, and close joins the ends into a filled band.
    val path = AndroidPath()
    // Android arcs measure degrees clockwise from the positive x axis, so subtracting 90 moves
    // angle 0 to the top. Example: start 0 and end π/2 become from -90 with sweep 90, which spans
    // twelve to three o'clock.
    val from = Math.toDegrees(start.toDouble()).toFloat() - 90f
    val sweep = Math.toDegrees((end - start).toDouble()).toFloat()
    path.arcTo(
        Rect(center.x - outer, center.y - outer, center.x + outer, center.y + outer),
        from,
        sweep,
        true
    )
    // Forcing no move here draws a straight edge from the outer arc's end to the inner arc, and
    // the negative sweep traces the inner arc back toward the start angle.
    path.arcTo(
        Rect(center.x - inner, center.y - inner, center.x + inner, center.y + inner),
        from + sweep,
        -sweep,
        false
    )
    path.close()
    return path
}

/**
 * Short size text in whole MB or GB, rounded down. Example: 1610612736 bytes shows as 1 GB, and
 * 524288000 bytes shows as 500 MB.
 */
fun shortSize(bytes: Long): String {
    // Zero and negative sizes get their own label, which is how a cap of 0 is shown.
    if (bytes <= 0L) return L("\u0646\u0627\u0645\u062d\u062f\u0648\u062f")
    val gb = bytes >= 1073741824L
    // The number and unit are wrapped in a pair of Unicode directional control characters so they
    // keep their order inside right-to-left text.
    return "\u2066" + num((bytes / (if (gb) 1073741824L else 1048576L)).toInt()) + (if (gb) " GB" else " MB") + "\u2069"
}
