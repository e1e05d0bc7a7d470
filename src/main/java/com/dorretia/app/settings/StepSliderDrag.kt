/*
 * Turns horizontal drags into a stepped slider. The fractional position in pos follows the finger
 * and is clamped to the step range. On release, the nearest step's value goes to onPick.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

suspend fun <T> PointerInputScope.stepSliderDrag(
    onPick: (T) -> Unit,
    vals: List<T>,
    pos: MutableState<Float>,
    rtl: Boolean,
    n: Int
) {
    // Drag distance that moves the slider by one step.
    val sliderStepLengthPx = density * 11
    // pos stays between 0 and n-1. At density 2, 22 px of drag moves one step. RTL negates the
    // delta, so the direction follows the layout.
    detectHorizontalDragGestures(
        onDragEnd = {
            onPick(vals[pos.value.roundToInt()])
        },
        onHorizontalDrag = { change, deltaX ->
            change.consume()
            val delta = if (rtl) -deltaX else deltaX
            pos.value = (pos.value + delta / sliderStepLengthPx).coerceIn(0f, (n - 1).toFloat())
        }
    )
}
