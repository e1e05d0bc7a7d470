/*
 * Runs one of several click actions, picked by classId, against the shared account model and one
 * shared state value. Most branches first reset the state, then either restart the model, clear
 * its error, or pass a new coroutine block to model.act.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountModel

class ProfileScreenActions(private val model: AccountModel, private val state: MutableState<Any?>, private val classId: Int) : () -> Unit {
    override fun invoke() {
        // Ids 0 and 4 behave the same, as do 5 and 6. Ids 7 and 8 have the same effect with the
        // two steps in opposite order. Any other id, negative ones included, reaches the else
        // branch.
        when (classId) {
            0 -> {
                state.value = false
                model.restart()
            }

            1 -> {
                state.value = false
                model.logout()
            }

            // A precondition of this branch is that state.value holds a non-null String. Null or
            // any other type makes the cast throw.
            2 -> model.verify(state.value as String)
            3 -> {
                state.value = ""
                model.logout()
            }

            4 -> {
                state.value = false
                model.restart()
            }

            5 -> {
                model.error = null
                state.value = false
            }

            6 -> {
                model.error = null
                state.value = false
            }

            7 -> {
                model.error = null
                state.value = true
            }

            8 -> {
                state.value = true
                model.error = null
            }

            else -> {
                state.value = false
                model.logout()
            }
        }
    }
}
