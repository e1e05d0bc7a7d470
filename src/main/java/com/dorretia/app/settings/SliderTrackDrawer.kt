/*
 * Draws a step slider as a track-coloured line, an accent segment from step 0 to the selected
 * step, one dot per step and a larger thumb. It reads the same progress state that the semantics
 * classes write, so a change made through accessibility appears on the next draw. Positions come
 * from xOf, which takes the direction flag, the end padding and the usable width.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import kotlin.math.roundToInt

internal class SliderTrackDrawer(
    private val palette: Palette,
    private val stepCount: Int,
    private val progress: MutableState<Float>,
    private val isRtl: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The 11dp inset at each end leaves room for the 9dp thumb radius at the first and last
        // step.
        val endPad = scope.run { 11.dp.toPx() }
        val y = scope.size.height / 2f
        val usable = scope.size.width - 2f * endPad
        // Rounding snaps the accent segment, the dot colours and the thumb to whole steps even if
        // progress is fractional.
        val sel = progress.value.roundToInt().toFloat()
        scope.drawLine(
            palette.line,
            Offset(endPad, y),
            Offset(scope.size.width - endPad, y),
            strokeWidth = scope.run { 3.dp.toPx() },
            cap = StrokeCap.Round,
        )
        scope.drawLine(
            palette.ac,
            Offset(xOf(isRtl, scope, endPad, usable, stepCount, 0f), y),
            Offset(xOf(isRtl, scope, endPad, usable, stepCount, sel), y),
            strokeWidth = scope.run { 3.dp.toPx() },
            cap = StrokeCap.Round,
        )
        repeat(stepCount) {
            // Dots at or before the selection use the accent colour; with selection 2, dots 0, 1
            // and 2 are accent and the rest use the track colour.
            scope.drawCircle(
                if (it <= sel) palette.ac else palette.line,
                radius = scope.run { 3.5.dp.toPx() },
                center = Offset(xOf(isRtl, scope, endPad, usable, stepCount, it.toFloat()), y),
            )
        }
        // The thumb is drawn last so it covers the dot beneath it.
        scope.drawCircle(
            palette.ac,
            radius = scope.run { 9.dp.toPx() },
            center = Offset(xOf(isRtl, scope, endPad, usable, stepCount, sel), y),
        )
    }
}
