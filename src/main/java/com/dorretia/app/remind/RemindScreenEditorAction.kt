/*
 * Closes an editor by writing false into a boolean state and then calling onDone, so the callback
 * runs only after the flag is cleared. classId picks how false is written: directly for 0, through
 * the ExceptionsKt helper for 1, and through the ProfileScreenKt helper for 2 or any other value.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.MutableState
import com.dorretia.app.settings.ProfileScreenKt
import kotlin.ExceptionsKt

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
                ExceptionsKt.`PersonalPage$lambda$108`(state, false)
                onDone()
            }
            2 -> {
                ProfileScreenKt.accessProfileViewLambda48(state, false)
                onDone()
            }
            else -> {
                ProfileScreenKt.accessProfileViewLambda48(state, false)
                onDone()
            }
        }
    }
}
