/*
 * Paints the step slider from the same pos state that the semantics read. It draws the track, an
 * accent segment from step 0 to the rounded position, one dot per step and then the thumb. Each
 * shape is drawn over the ones before it.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import kotlin.math.roundToInt

/** Draws the step slider: the track, the filled part, one dot per step and the thumb. */
class StepSliderCanvasDrawer(
    private val palette: Palette,
    private val steps: Int,
    private val pos: MutableState<Float>,
    private val rtl: Boolean,
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        with(scope) {
            val pad = 11.dp.toPx()
            val cy = size.height / 2f
            val track = size.width - 2f * pad
            // Horizontal position of a step on the track, mirrored for right-to-left layouts.
            fun xOf(i: Float) = if (rtl) size.width - pad - i / (steps - 1) * track else pad + i / (steps - 1) * track
            // Rounding makes the fill, dots and thumb snap to whole steps even while pos holds a
            // fractional value.
            val cur = pos.value.roundToInt().toFloat()
            drawLine(palette.line, Offset(pad, cy), Offset(size.width - pad, cy), 3.dp.toPx(), StrokeCap.Round)
            drawLine(palette.ac, Offset(xOf(0f), cy), Offset(xOf(cur), cy), 3.dp.toPx(), StrokeCap.Round)
            // Dots up to and including the current step take the accent color, and the rest take
            // the line color.
            for (i in 0 until steps) {
                drawCircle(
                    color = if (i <= cur) palette.ac else palette.line,
                    radius = 3.5.dp.toPx(),
                    center = Offset(xOf(i.toFloat()), cy),
                )
            }
            // The thumb is drawn last so that it covers the dot at the current step.
            drawCircle(color = palette.ac, radius = 9.dp.toPx(), center = Offset(xOf(cur), cy))
        }
    }

}
