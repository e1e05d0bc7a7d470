/*
 * Wraps a MutableIntState in a no-argument click callback whose effect is fixed at construction by
 * kind, so one class serves many buttons.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableIntState
import com.dorretia.app.settings.SettingsNav

// Click actions on a single int state (tab index or counter), chosen by [kind].
internal class IntStateAction(private val state: MutableIntState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                SettingsNav.req = "account"
                state.intValue = 3
            }
            // Kinds 1 to 4, 7 and 8 increment, 5 and 6 decrement, and any other kind resets the
            // value to 1.
            1 -> state.intValue++
            2 -> state.intValue++
            3 -> state.intValue++
            4 -> state.intValue++
            5 -> state.intValue--
            6 -> state.intValue--
            7 -> state.intValue++
            8 -> state.intValue++
            else -> state.intValue = 1
        }
    }
}
