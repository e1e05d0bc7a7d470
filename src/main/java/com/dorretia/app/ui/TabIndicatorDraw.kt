/*
 * Paints a rounded 4dp bar along the bottom edge of the tab row. Its position comes from the
 * pager's current page plus its scroll fraction, or from a fixed page when there is no pager
 * state. Tab positions are read from a shared map of tab index to a (left, width) pair.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.theme.Palette

import kotlin.math.min

class TabIndicatorDraw(private val list: ArrayList<*>, private val map: SnapshotStateMap<Int, Pair<Float, Float>>, private val palette: Palette, private val state: PagerState?, private val fallbackPage: Int) : Function1<DrawScope, Unit> {
    // Draws the selection indicator, sliding between the bounds of neighbouring tabs.
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val pos = if (state != null) state.currentPage + state.currentPageOffsetFraction else fallbackPage.toFloat()
            // The list must be non-empty, or this range has no values.
            val p = pos.coerceIn(0f, list.size - 1f)
            val i0 = kotlin.math.floor(p).toInt()
            val i1 = min(i0 + 1, list.size - 1)
            // Nothing is drawn until the map holds bounds for the current tab.
            val a = map[i0] ?: return
            // On the last tab i1 equals i0, and a missing neighbour reuses a, so the bar rests on
            // tab i0.
            val b = map[i1] ?: a
            // Example: pos 1.25 gives i0 1, i1 2 and f 0.25, so left and width move a quarter of
            // the way from tab 1 toward tab 2.
            val f = p - i0
            val left = a.first + (b.first - a.first) * f
            val width = a.second + (b.second - a.second) * f
            val h = 4.dp.toPx(); val rr = 3.dp.toPx()
            val path = Path().apply {
                // Only the top two corners are rounded, so the bar sits flat on the bottom edge.
                addRoundRect(RoundRect(
                    left, size.height - h, left + width, size.height,
                    CornerRadius(rr, rr), CornerRadius(rr, rr), CornerRadius.Zero, CornerRadius.Zero))
            }
            drawPath(path, palette.ac)
        }
    }
}
