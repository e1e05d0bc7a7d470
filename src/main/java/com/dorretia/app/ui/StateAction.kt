/*
 * Wraps a MutableState<Any?> in a callback that, by kind, writes a fixed value (null, true, false,
 * empty string or a one-item list), flips a Boolean or reports font pack progress.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableState
import com.dorretia.app.reader.FontPack

// Small actions on a single state holder, chosen by [kind].
internal class StateAction(private val state: MutableState<Any?>, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> state.value = null
            1 -> state.value = true
            2 -> state.value = true
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = null
            8 -> state.value = null
            9 -> state.value = ""
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = false
            // Throws if the current value is null or not a Boolean.
            13 -> state.value = !(state.value as Boolean)
            // Progress of the font pack as a fraction.
            14 -> return (state.value as FontPack.State).done.toFloat() / 604
            15 -> state.value = true
            16 -> state.value = false
            17 -> state.value = listOf("root")
            18 -> state.value = true
            else -> state.value = false
        }
        // Every kind but 14 ends here and returns Unit. Kind 14 returns done divided by 604
        // without changing the state, so 151 done gives 0.25.
        return kotlin.Unit
    }
}
