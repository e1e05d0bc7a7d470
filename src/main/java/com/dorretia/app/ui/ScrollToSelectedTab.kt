/*
 * Animates a ScrollState only when the selected tab, with a 24dp margin, sticks out of the
 * viewport. It does nothing in fill mode or before the tab's bounds are known.
 */
package com.dorretia.app.ui

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// Scrolls the tab row just far enough to bring the selected tab, with padding, into view.
suspend fun ScrollToSelectedTab(fill: Boolean, bounds: SnapshotStateMap<Int, Pair<Float, Float>>, selected: Int, density: Density, scroll: ScrollState) {
    if (fill) return
    val b = bounds[selected] ?: return
    val pad = with(density) { 24.dp.toPx() }
    val viewport = scroll.viewportSize.toFloat()
    val target = when {
        // Example: left 100, width 80, viewport 300, scroll 0: 76 is not below 0, and 204 does not
        // pass 300, so nothing scrolls.
        b.first - pad < scroll.value.toFloat() -> b.first - pad
        b.first + b.second + pad > scroll.value.toFloat() + viewport -> b.first + b.second + pad - viewport
        else -> return
    }.toInt().coerceIn(0, scroll.maxValue)
    scroll.animateScrollBy((target - scroll.value).toFloat(), SpringSpec())
}
