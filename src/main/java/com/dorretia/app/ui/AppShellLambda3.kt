/*
 * Implements a no-argument action bound to a shared MutableIntState, with a fixed classId choosing
 * what it does. Most branches step the integer by one, so 3 becomes 4 or 2. Branch 0 and the
 * fallback switch tabs through setTab.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableIntState
import com.dorretia.app.reader.REPEAT_TIMES
import com.dorretia.app.settings.SettingsNav

class AppShellLambda3(
    private val state: MutableIntState,
    private val classId: Int
) : () -> Any {

    override fun invoke(): Any {
        val unit = Unit
        when (classId) {
            0 -> {
                // The request is stored before setTab runs, so it is already set when the switch
                // to tab 3 happens.
                SettingsNav.req = "account"
                setTab(state, 3)
                return unit
            }
            1 -> {
                state.intValue = state.intValue + 1
                return unit
            }
            2 -> {
                state.intValue = state.intValue + 1
                return unit
            }
            3 -> {
                state.intValue = state.intValue + 1
                return unit
            }
            4 -> {
                state.intValue = state.intValue + 1
                return unit
            }
            5 -> {
                val repeatTimes = REPEAT_TIMES
                // Decrements with no lower bound, so repeated calls can take the value below zero.
                state.intValue = state.intValue - 1
                return unit
            }
            6 -> {
                val repeatTimes = REPEAT_TIMES
                state.intValue = state.intValue - 1
                return unit
            }
            7 -> {
                val repeatTimes = REPEAT_TIMES
                state.intValue = state.intValue + 1
                return unit
            }
            8 -> {
                state.intValue = state.intValue + 1
                return unit
            }
            else -> {
                // Any classId outside 0 to 8 selects tab 1.
                setTab(state, 1)
                return unit
            }
        }
    }
}
