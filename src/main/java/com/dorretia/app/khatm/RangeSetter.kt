/*
 * Sets one end of a range and drags the other end along so that from stays at most to; ascending
 * marks the lower end. Nothing changes while enabled is true.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

class RangeSetter(
    private val enabled: Boolean,
    private val state: MutableState<Int>,
    private val other: MutableState<Int>,
    private val ascending: Boolean,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (!enabled) {
            state.value = value
            if (ascending) {
                if (other.value < value) other.value = value
            } else {
                if (other.value > value) other.value = value
            }
        }
    }
}
