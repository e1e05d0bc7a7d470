/*
 * Draws an animated donut chart whose slices are rounded ring sectors laid out clockwise from the
 * top in list order. Each slice's extent is its angles entry times a full turn, scaled by the
 * sweep animation. enterAngle carries the running start angle from one slice to the next. Wide
 * slices also get drifting highlight dots from the shimmer animation and, near the end of the
 * sweep, a fading percentage label. An empty list draws a plain track-coloured ring instead.
 */
package com.dorretia.app.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import androidx.compose.ui.unit.sp
import com.dorretia.app.ui.num
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

internal class ChartCanvasDrawer(
    private val slices: ArrayList<Slice>,
    private val sweepAnimation: Animatable<Float, AnimationVector1D>,
    private val palette: Palette,
    private val angles: ArrayList<Float>,
    private val shimmerAnimation: Animatable<Float, AnimationVector1D>,
    private val total: Long,
    private val textMeasurer: TextMeasurer,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // An empty chart ignores the sweep and draws at full extent.
        val frac = if (slices.isEmpty()) 1f else sweepAnimation.value
        val c = scope.center
        val rOut = scope.size.minDimension / 2f * 0.945f
        val rIn = rOut * 0.596f
        val gap = scope.run { 5.dp.toPx() }
        val stroke = scope.run { 3.dp.toPx() }
        // The mid-radius of the ring is used for the empty ring, the gap-angle conversion and
        // label placement.
        val ring = (rOut + rIn) / 2f

        if (slices.isEmpty()) {
            scope.drawCircle(
                palette.line,
                radius = ring,
                center = c,
                style = Stroke(width = rOut - rIn),
            )
        } else {
            var enterAngle = 0f
            slices.forEachIndexed { si, slice ->
                val leaveAngle = angles[si] * 6.2831855f * frac + enterAngle
                val sweepSize = leaveAngle - enterAngle
                // Converts the gap's arc length at the mid-radius into an angle trimmed from each
                // end of the slice.
                val gapAng = (stroke / 2f + gap) / ring
                // A slice too narrow to survive both trims is skipped, but enterAngle still
                // advances so later slices keep their positions.
                if (sweepSize <= 2f * gapAng + 0.002f) {
                    enterAngle = leaveAngle
                    return@forEachIndexed
                }

                val inner = rIn + gap
                val outer = rOut - gap
                // A lone slice is drawn as one sector from 0 to just under a full turn, with no
                // gap trimmed from its ends.
                val topEnd = if (slices.size == 1) 0f else enterAngle + gapAng
                val botEnd = if (slices.size == 1) 6.2830853f else leaveAngle - gapAng
                val path = sector(inner, outer, topEnd, botEnd, c)

                scope.drawPath(path, slice.color)
                // The sector is inset by gap and then stroked 2×gap wide with round joins, so the
                // fill reaches back to rIn and rOut with rounded corners.
                scope.drawPath(path, slice.color, style = Stroke(width = gap * 2f, join = StrokeJoin.Round))

                // Slices wider than 0.3 rad get three faint dots at 25%, 50% and 75% of their
                // sweep. Each dot sits 12dp further out than the last and wobbles in angle, radius
                // and size with the shimmer phase.
                if (sweepSize > 0.3f) {
                    repeat(3) { k ->
                        val travel = shimmerAnimation.value * 2f * PI.toFloat()
                        val tt = travel * (1f + k * 0.35f) + k * 2.1f
                        val na = enterAngle + sweepSize * (0.25f + k * 0.25f) + 0.03f * sin(tt)
                        val rr = rIn + scope.run { 10.dp.toPx() } + k * scope.run { 12.dp.toPx() } + scope.run { 2.dp.toPx() } * cos(tt)
                        scope.drawCircle(
                            Color.White.copy(alpha = 0.28f),
                            radius = scope.run { 2.2.dp.toPx() } * (0.8f + 0.2f * sin(tt)),
                            center = Offset(c.x + rr * sin(na), c.y - rr * cos(na)),
                        )
                    }
                }

                // The percentage is at least 1, so 1 out of 1000, which rounds to 0, still shows
                // as 1.
                val pct = pctOf(num(maxOf(1, (slice.value * 100.0 / total).roundToInt())))
                // A label appears only once the sweep reaches 95% and the slice exceeds 0.42 rad.
                // It is centred on the slice's mid-angle on the ring, and its alpha ramps from 0
                // to 1 as frac goes from 0.95 to 1, giving 0.5 at 0.975.
                if (frac >= 0.95f && sweepSize > 0.42f && pct.isNotEmpty()) {
                    val labelTextStyle = TextStyle(
                        color = Color.White,
                        fontSize = 12.5.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    val measured = textMeasurer.measure(text = pct, style = labelTextStyle)
                    val mid = (enterAngle + leaveAngle) / 2f
                    scope.drawText(
                        measured,
                        topLeft = Offset(
                            c.x + ring * sin(mid) - measured.size.width / 2f,
                            c.y - ring * cos(mid) - measured.size.height / 2f,
                        ),
                        alpha = ((frac - 0.95f) / 0.05f).coerceIn(0f, 1f),
                    )
                }
                // The next slice starts where this one ended.
                enterAngle = leaveAngle
            }
        }
    }
}
