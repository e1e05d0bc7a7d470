package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

// Moves the stepper value by one step, kept within 1..max.
class StepperIncrement(
    private val sign: Int,
    private val max: Int,
    private val set: MutableState<(Int) -> Unit>,
    private val cur: MutableState<Int>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Requires max >= 1, or coerceIn throws. Example with max 30: from 30 with sign +1 the
        // value stays 30, and from 1 with sign -1 it stays 1.
        set.value((cur.value + sign).coerceIn(1, max))
        return true
    }
}
