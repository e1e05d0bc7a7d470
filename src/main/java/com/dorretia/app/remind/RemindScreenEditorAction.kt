/*
 * Closes an editor by writing false into a boolean state and then calling onDone, so the callback
 * runs only after the flag is cleared. Every classId writes false the same way.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.MutableState

class RemindScreenEditorAction(
    private val onDone: Function0<Unit>,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = false
                onDone()
            }
            1 -> {
                state.value = false
                onDone()
            }
            2 -> {
                state.value = false
                onDone()
            }
            else -> {
                state.value = false
                onDone()
            }
        }
    }
}
