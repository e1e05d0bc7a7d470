/*
 * Watches two-finger pinches in the Initial pass and reports each event's zoom ratio. It calls
 * onEnd once when a gesture that zoomed is released.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

suspend fun PointerInputScope.pinchZoom(
    enabled: () -> Boolean, onZoom: (Float) -> Unit, onEnd: () -> Unit,
) {
    awaitEachGesture {
        var active = false
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        while (true) {
            val ev = awaitPointerEvent(PointerEventPass.Initial)
            if (ev.changes.none { it.pressed }) break
            // One-finger moves and disabled stretches are skipped, but the loop keeps running
            // until every finger lifts.
            if (!enabled() || ev.changes.count { it.pressed } < 2) continue
            val current = ev.calculateCentroidSize(useCurrent = true)
            val previous = ev.calculateCentroidSize(useCurrent = false)
            // Gives the centroid spread now against before, so 120 px from 100 px gives 1.2. A
            // zero size yields 1, which avoids dividing by zero.
            val z = if (current == 0f || previous == 0f) 1f else current / previous
            if (z != 1f) { onZoom(z); active = true }
            ev.changes.forEach { if (it.positionChange() != Offset.Zero) it.consume() }
        }
        if (active) onEnd()
    }
}
