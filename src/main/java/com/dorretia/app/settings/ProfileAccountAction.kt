/*
 * Bundles several profile-screen actions into one callable, chosen by the classId fixed at
 * construction. Each action works on one shared MutableState and the account model. Depending on
 * the id, it resets the state and then restarts or logs out, sends the state's text as a
 * verification code, or clears the model's error while setting the state to true or false.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountModel

internal class ProfileAccountAction(
    private val model: AccountModel,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = false
                model.restart()
                Unit
            }

            1 -> {
                state.value = false
                model.logout()
                Unit
            }

            2 -> {
                // For this id the state must hold a String, or the cast throws before verify is
                // reached.
                val code = state.value as String
                model.verify(code)
                Unit
            }

            // Unlike the boolean cases, this one resets a text state before logging out.
            3 -> {
                state.value = ""
                model.logout()
                Unit
            }

            4 -> {
                state.value = false
                model.restart()
                Unit
            }

            5 -> {
                model.error = null
                state.value = false
                Unit
            }

            6 -> {
                model.error = null
                state.value = false
                Unit
            }

            // Cases 7 and 8 do the same two steps in opposite order.
            7 -> {
                model.error = null
                state.value = true
                Unit
            }

            8 -> {
                state.value = true
                model.error = null
                Unit
            }

            else -> {
                state.value = false
                model.logout()
                Unit
            }
        }
        Unit
    }
}
