/*
 * Draws a rounded card that shows the current Saturday-to-Friday week as seven discs in a chain,
 * with a round progress button beside it. The composable derives each day's earned flag once and
 * uses it for both the Canvas drawing and the overlaid day labels. When expandToday becomes true,
 * a LaunchedEffect first animates rev so that today's star grows in. It then either reports
 * today's root position through onCollapseConsumed or runs color to drive a 40-spark burst, and
 * finally calls onExpandTodayChange. tgStar draws the white or gold star shape that the discs and
 * sparks share.
 */
package com.dorretia.app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt


/**
 * Star chain of the current week (Saturday to Friday). When [expandToday] is set,
 * today's star grows in and, unless [collapseToken] is set, bursts into sparks.
 * The round button beside the chain calls [onTrack].
 */
@Composable
fun WeekStars(
    th: Palette,
    earned: Set<Long>,
    today: Ymd,
    streak: Int,
    modifier: Modifier,
    expandToday: Boolean,
    onTrack: () -> Unit,
    onExpandTodayChange: () -> Unit,
    collapseToken: Boolean,
    onCollapseConsumed: (Offset) -> Unit,
) {
    // Week row: index 0 = Saturday … 6 = Friday
    val sat0 = today.epochDay - today.weekdaySat0
    // Index i is the day i days after this week's Saturday, so index 6 is the Friday that closes
    // the week.
    val days = (0..6).map { Calendars.of(sat0 + it) }
    val week = days.count { earned.contains(it.epochDay) }
    val todayIdx = today.weekdaySat0
    // Computed once per composition and read both by the Canvas and by the label overlay, so the
    // two always agree on which days hide their label.
    val on = BooleanArray(7) { earned.contains(days[it].epochDay) }
    // Keyed on expandToday, so each flip creates a fresh Animatable. It starts at 0 only when
    // expanding, and today's star scales up from nothing; otherwise it sits at 1 and the star
    // draws full size.
    val rev = remember(expandToday) {
        if (expandToday) Animatable(0f) else Animatable(1f)
    }
    // Progress of the spark burst; it starts at 0 when expanding and reaches 1 once the burst has
    // ended.
    val color = remember(expandToday) {
        if (!expandToday) Animatable(1f) else Animatable(0f)
    }
    // The fixed seed 7 gives every burst the same pattern. remember keeps the 40 sparks across
    // recompositions, so sparks do not jump between frames.
    val parts = remember {
        val r = Random(7)
        List(40) {
            Spark(
                r.nextFloat() * 360f,
                0.55f + r.nextFloat() * 0.6f,
                0.45f + r.nextFloat() * 0.6f,
                (r.nextFloat() - 0.5f) * 540f,
                r.nextFloat() * 0.18f,
                0.25f + r.nextFloat() * 0.35f,
            )
        }
    }
    // Root position of today's star, updated on every layout pass
    var todayCenter by remember { mutableStateOf<Offset?>(null) }
    // Runs once per change of expandToday and does nothing when it turns false. The collapse
    // callback or burst only starts after the grow animation finishes, and onExpandTodayChange
    // runs last. If no layout pass has set todayCenter yet, onCollapseConsumed is skipped.
    LaunchedEffect(expandToday) {
        if (!expandToday) return@LaunchedEffect
        rev.animateTo(1f)
        if (collapseToken) {
            todayCenter?.let { onCollapseConsumed(it) }
        } else {
            color.animateTo(1f)
        }
        onExpandTodayChange()
    }
    val direction = LocalLayoutDirection.current
    val dayNames = listOf(
        L("ش"), L("ی"), L("د"), L("س"),
        L("چ"), L("پ"), L("ج"),
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(th.acSoft, RoundedCornerShape(22.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .testTag("weekstars"),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // chain strip
            Box(
                Modifier
                    .weight(1f)
                    .height(34.dp)
                    .onGloballyPositioned { coords ->
                        val w = coords.size.width.toFloat()
                        val h = coords.size.height.toFloat()
                        // Must repeat the Canvas geometry exactly, or the reported centre would
                        // drift from the drawn star. With w=280 and h=34, h/2=17 is below
                        // 280/16.1≈17.39, so r=17 and step=(280-34)/6=41.
                        val r = min(h / 2f, w / (7 * 2.3f))
                        val step = (w - 2 * r) / 6
                        // Mirrors like the Canvas: in the 280-wide example, index 0 is at x=17
                        // left-to-right and x=263 right-to-left.
                        val x = if (direction == LayoutDirection.Rtl) w - r - todayIdx * step else todayIdx * step + r
                        todayCenter = coords.localToRoot(Offset(x, h / 2f))
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                Canvas(
                    Modifier
                        .fillMaxSize()
                        .testTag("weekchain:$week")
                        .semantics {
                            contentDescription = Lf("{0} روز از ۷ روز این هفته خوانده\u200cاید", num(week))
                        }
                ) {
                    val r = min(size.height / 2f, size.width / (7 * 2.3f))
                    val span = size.width - 2 * r
                    val step = span / 6
                    val rtl = layoutDirection == LayoutDirection.Rtl
                    // centre of day i, mirrored for right-to-left layouts
                    val p = { i: Int -> Offset(if (rtl) size.width - r - i * step else i * step + r, size.height / 2f) }
                    // A white base line spans all seven centres, and gold segments are drawn over
                    // it only where two neighbouring days are both earned.
                    drawLine(Color.White, p(0), p(6), r * 0.28f)
                    for (i in 0 until 6) if (on[i] && on[i + 1]) drawLine(GOLD, p(i), p(i + 1), r * 0.28f)
                    for (i in 0 until 7) {
                        val c = p(i)
                        val isToday = expandToday && i == todayIdx
                        if (on[i]) {
                            // Only today's star follows rev while expanding; every other earned
                            // day always draws at full scale.
                            val todayScale = if (isToday) rev.value else 1f
                            if (todayScale > 0f) {
                                withTransform({ scale(todayScale, todayScale, c) }) {
                                    drawCircle(GOLD, r, c)
                                    tgStar(c, r * 0.58f, white = true)
                                }
                            }
                            // While the growing star is below a fifth of its size, a full white
                            // disc is painted over it, so the slot looks like an unearned day.
                            if (isToday && todayScale < 0.2f) drawCircle(Color.White, r, c)
                        } else {
                            drawCircle(Color.White, r, c)
                        }
                        // The ring in th.ac marks today whether or not it is earned, with radius
                        // 1.12r and stroke width 0.16r.
                        if (i == todayIdx) drawCircle(th.ac, 0.12f * r + r, c, style = Stroke(r * 0.16f))
                    }
                    // Sparks are drawn only for an earned today that is not collapsing.
                    if (expandToday && !collapseToken && on[todayIdx]) {
                        val tc = p(todayIdx)
                        val t = color.value
                        val d = size.height * 1.9f
                        val base = r * 0.62f
                        parts.forEach { s ->
                            val lt = ((t - s.delay) / (1f - s.delay)).coerceIn(0f, 1f)
                            // Sparks are skipped at both ends, so none remain once color reaches
                            // 1.
                            if (lt <= 0f || lt >= 1f) return@forEach
                            // ease-out cubic
                            val eo = 1f - (1f - lt).let { it * it * it }
                            val rad = Math.toRadians(s.angle.toDouble())
                            val dist = (s.speed * d * eo).toDouble()
                            val px = tc.x + (cos(rad) * dist).toFloat()
                            // lift is subtracted because y grows downward, so each spark also
                            // drifts upward as it flies out to speed*d.
                            val py = tc.y + (sin(rad) * dist).toFloat() - s.lift * d * eo
                            // Size ramps from 0 to 1 over the first 15% of lt, then shrinks
                            // linearly to 0.4 at the end; at lt=0.5 the factor is about 0.753.
                            val starSize = (if (lt < 0.15f) lt / 0.15f else 1f - (lt - 0.15f) / 0.85f * 0.6f) * (s.size * base)
                            // Opacity stays full until lt=0.6 and then fades linearly to zero at
                            // lt=1.
                            val alpha = if (lt < 0.6f) 1f else 1f - (lt - 0.6f) / 0.4f
                            val sp = Offset(px, py)
                            // The spin value times lt gives the rotation in degrees about the
                            // spark's own centre.
                            withTransform({ rotate(s.spin * lt, sp) }) {
                                tgStar(sp, starSize, alpha = alpha)
                            }
                        }
                    }
                }
                // The test tag lists earned indices; for example, days 0, 2 and 6 give "026".
                val labelStr = (0..6).filter { on[it] }.joinToString("") { it.toString() }
                BoxWithConstraints(Modifier.fillMaxSize().testTag("weekdays:$labelStr")) {
                    val avail = maxWidth
                    val availH = maxHeight
                    // Same rule as the Canvas radius, since 7*2.3 equals 16.1, so single is the
                    // disc diameter 2r in dp and each label box covers its disc.
                    val single = (availH / 2).let { if (it > avail / 16.1f) avail / 16.1f else it } * 2
                    // Modifier.offset follows layout direction, so these boxes mirror in
                    // right-to-left layouts just as the Canvas centres do.
                    val step = (avail - single) / 6
                    (0..6).forEach { i ->
                        if (on[i]) return@forEach
                        Box(
                            modifier = Modifier.offset(x = step * i).size(width = single, height = availH),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                dayNames[i],
                                style = txt(
                                    if (dayNames[i].length > 1) 11f else 14f,
                                    0f,
                                    700,
                                    if (i == todayIdx) th.ac else Color(0xFF111111),
                                ),
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.width(10.dp))
            // progress button
            val total = 30
            val trackLabel = L("پیگیری پیشرفت")
            // A streak of 0 or 1 uses the hint text formatted with total instead of the streak
            // count.
            val streakDesc = if (streak > 1) {
                Lf("{0} روز پیاپی قرآن خواندید", num(streak))
            } else {
                Lf("هر روز {0} ثانیه در صفحه قرائت بمانید تا ستاره آن روز را بگیرید.", num(total))
            }
            // The 40dp clip makes the whole circle the click target, while the visible disc inside
            // is 34dp.
            Box(
                Modifier.size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClickLabel = trackLabel, onClick = onTrack)
                    .semantics {
                        contentDescription = trackLabel
                        stateDescription = streakDesc
                    }
                    .testTag("weektrack"),
                contentAlignment = Alignment.Center,
            ) {
                Canvas(Modifier.size(34.dp)) {
                    // three rising bars on a white disc
                    drawCircle(Color.White)
                    val barW = size.width * 0.12f
                    val bottom = size.height * 0.7f
                    val heights = floatArrayOf(0.16f, 0.28f, 0.4f)
                    val left = size.width * 0.29f
                    for (i in 0 until 3) {
                        // The bars start at 0.29, 0.482 and 0.674 of the width; each is 0.12 wide,
                        // so the last one ends at 0.794.
                        val x = i * barW * 1.6f + left
                        val barColor = if (i == 2) GOLD_DEEP else Color(0xFF111111)
                        drawRoundRect(
                            barColor,
                            topLeft = Offset(x, bottom - size.height * heights[i]),
                            size = Size(barW, size.height * heights[i]),
                            cornerRadius = CornerRadius(barW / 2, barW / 2),
                        )
                    }
                }
            }
        }
    }
}
