/*
 * Places one child, a menu, near a press point at height y, inside a layout that always takes the
 * full maximum width and height. The child is measured with zero minimums so it keeps its own
 * size. It is always placed at x 0, and measurables.first() throws if there is no child.
 */
package com.dorretia.app.reader

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

private class PressMenuPolicy(
    private val y: Float,
    private val gap: Float,
    private val top: Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val p = measurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
        val below = y + gap
        val above = y - gap - p.height
        // Prefer below the press point, then above it, else pin to the bottom edge (not above `top`).
        val offY = when {
            // Example: maxHeight 800, gap 8, y 700 and height 200 give below 708, whose bottom at
            // 908 passes 792, so above at 492 is used if it is not above top.
            below + p.height <= constraints.maxHeight - gap -> below
            above >= top -> above
            else -> (constraints.maxHeight - gap - p.height).coerceAtLeast(top)
        }
        return layout(constraints.maxWidth, constraints.maxHeight) {
            p.place(0, offY.roundToInt())
        }
    }
}
