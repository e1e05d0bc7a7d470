package com.dorretia.app.settings

import androidx.compose.animation.core.Animatable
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
import androidx.compose.ui.unit.sp

import com.dorretia.app.ui.theme.Palette

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Draws the pie: a [Path] sector per slice, three drifting dots inside each wide slice, and the percentage
 * of each large slice. [progress] sweeps the slices in; [fractions] holds each slice's share of the circle.
 */
private class PieChartDraw(
    private val slices: List<Slice>,
    private val progress: Animatable<Float, *>,
    private val palette: Palette,
    private val fractions: List<Float>, // share of the circle per slice
    private val wave: Animatable<Float, *>,
    private val total: Long,
    private val measurer: TextMeasurer
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = with(scope) {
        val p = if (slices.isEmpty()) 1f else progress.value
        val c = center
        // The ring fills 94.5% of half the smaller side and the hole is 59.6% of that; a 200px
        // canvas gives outer 94.5, inner about 56.3 and mid about 75.4.
        val outer = size.minDimension / 2f * 0.945f
        val inner = outer * 0.596f
        val shadowBlur = 5.dp.toPx()
        val shadowSpread = 3.dp.toPx()
        val mid = (inner + outer) / 2f
        if (slices.isEmpty()) {
            // An empty pie is drawn as a plain ring.
            drawCircle(palette.line, mid, c, style = Stroke(outer - inner))
        } else {
            // The running end angle, so that while p < 1 all slices shrink together and the pie is
            // only partly swept.
            var edge = 0f
            slices.forEachIndexed { idx, s ->
                val e0 = edge
                // Each slice starts where the previous one ended.
                val e1 = e0 + 6.2831855f * fractions[idx] * p
                edge = e1
                // Angle left free on each side of a slice.
                val gap = (shadowSpread / 2f + shadowBlur) / mid
                val span = e1 - e0
                // Below this the two gaps would meet, leaving g1 at or before g0.
                if (span <= gap * 2f + 0.002f) return@forEachIndexed // too slender to draw
                val g0: Float
                val g1: Float
                if (slices.size == 1) {
                    g0 = 0f // a lone slice spans the whole circle
                    g1 = 6.2830853f
                } else {
                    g0 = e0 + gap
                    g1 = e1 - gap
                }
                // The sector is inset by shadowBlur on both radii because the stroke's half-width
                // of shadowBlur grows it back out to inner and outer.
                val path = sector(inner + shadowBlur, outer - shadowBlur, g0, g1, c)
                drawPath(path, s.color)
                // A round-joined stroke in the slice's own color rounds the sector's corners.
                val stroke = Stroke(width = shadowBlur * 2f, join = StrokeJoin.Round)
                drawPath(path, s.color, style = stroke)
                // Three faint dots drifting inside the slice, each at its own radius and phase.
                if (span > 0.3f) {
                    for (k in 0..2) {
                        val swirl = wave.value * 2f * 3.1415927f
                        val kf = k.toFloat()
                        // Dot k starts 2.1 rad further on and turns 1 + 0.35k times per wave
                        // cycle.
                        val phase = 2.1f * kf + (0.35f * kf + 1) * swirl
                        // Dots sit at 25%, 50% and 75% of the span, wobbling by ±0.03 rad.
                        val cu = sin(phase) * 0.03f + ((kf * 0.25f + 0.25f) * span + e0)
                        // Radii are inner + 10dp, +22dp and +34dp, each wobbling by ±2dp.
                        val sl = 2.dp.toPx() * cos(phase) + (12.dp.toPx() * kf + (10.dp.toPx() + inner))
                        // Angles run clockwise from twelve o'clock, hence x uses sin and y
                        // subtracts cos.
                        drawCircle(
                            Color.White.copy(alpha = 0.28f), 2.2f.dp.toPx() * (0.8f + 0.2f * sin(phase)),
                            Offset(c.x + sl * sin(cu), c.y - sl * cos(cu))
                        )
                    }
                }
                // The slice's percentage centered on it, fading in at the end of the build-up.
                val pct = pctOf(num(kotlin.math.max(1, (s.value * 100.0 / total).roundToInt())))
                // The alpha ramps from 0 to 1 as p goes from 0.95 to 1; p = 0.975 gives 0.5.
                if (p >= 0.95f && (e1 - e0) > 0.42f && pct.isNotEmpty()) {
                    val ts = TextStyle(Color.White, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                    val tl = measurer.measure(pct, ts)
                    val ma = (e0 + e1) / 2f
                    val tr = (inner + outer) / 2f
                    val topLeft = Offset(
                        c.x + tr * sin(ma) - tl.size.width / 2f,
                        c.y - tr * cos(ma) - tl.size.height / 2f
                    )
                    drawText(tl, color = Color.Unspecified, topLeft = topLeft,
                        alpha = ((p - 0.95f) / 0.05f).coerceIn(0f, 1f))
                }
            }
        }
    }
}
