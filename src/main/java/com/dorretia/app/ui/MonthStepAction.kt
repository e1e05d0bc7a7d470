/*
 * Steps a stored time value by one period of the given calendar kind. classId 0 moves back, and
 * any other id moves forward.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableLongState

class MonthStepAction(
    private val kind: CalMonths.Kind,
    private val state: MutableLongState,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                // Hands monthStart the value one millisecond before the current one.
                this.state.longValue =
                    CalMonths.monthStart(kind, this.state.longValue - 1L)
                Unit
            }

            else -> {
                // Reads once, so the same value feeds both the length lookup and the sum. For
                // example, X with length L becomes X + L.
                val longValue2 = this.state.longValue
                this.state.longValue =
                    longValue2 + CalMonths.monthLength(kind, longValue2)
                Unit
            }
        }
    }
}
