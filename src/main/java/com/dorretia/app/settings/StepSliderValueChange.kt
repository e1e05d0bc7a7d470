package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

/** Accessibility "set progress" action: snaps to the nearest step and reports its item. */
class StepSliderValueChange(
    private val steps: Int,
    private val onChange: Function1<Long, Unit>,
    private val items: List<Long>,
    private val pos: MutableState<Float>,
) : Function1<Float, Boolean> {

    override fun invoke(value: Float): Boolean {
        // Rounds, then clamps into 0..steps-1. With 4 steps, 2.6 and 7.2 both give 3, and -1 gives
        // 0.
        val idx = value.roundToInt().coerceIn(0, steps - 1)
        pos.value = idx.toFloat()
        onChange(items[idx])
        return true
    }

}
