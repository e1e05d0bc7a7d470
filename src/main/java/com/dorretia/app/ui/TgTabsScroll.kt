package com.dorretia.app.ui

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import kotlin.Pair

/**
 * Scrolls the tab row just enough to bring the selected tab, with a 24dp
 * margin, into view. Does nothing in fill mode or before the tab is measured.
 */
internal suspend fun scrollToSelectedTab(
    fill: Boolean,
    bounds: SnapshotStateMap<Int, Pair<Float, Float>>,
    selected: Int,
    density: Density,
    scroll: ScrollState,
) {
    if (fill) return
    val pos: Pair<Float, Float> = bounds.get(selected) ?: return
    val leadIn: Float = with(density) { 24.dp.toPx() }
    val viewportPx: Float = scroll.viewportSize.toFloat()
    val desired: Float =
        if (pos.first - leadIn < scroll.value) {
            pos.first - leadIn
        } else {
            // The tab's right edge plus margin already fits, so no scroll.
            if (!(pos.second + pos.first + leadIn > scroll.value + viewportPx)) return
            // Tab at 900 with width 100, a 24px margin and an 800 viewport gives 900 + 100 + 24 -
            // 800 = 224.
            pos.second + pos.first + leadIn - viewportPx
        }
    // Clamped to the scroll range, so a negative target for the first tab becomes 0.
    val target: Int = desired.toInt().coerceIn(0, scroll.maxValue)
    scroll.animateScrollBy((target - scroll.value).toFloat(), SpringSpec())
}
