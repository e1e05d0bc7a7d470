/*
 * Two email-verification actions share a pair of states: state holds the address and state1 holds
 * the code. Id 0 backs out or falls through to the callback. Any other id starts verification.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.verifyEmail

internal class ProfileCallbackAction(
    private val model: AccountModel,
    private val function: () -> Unit,
    private val state: MutableState<Any?>,
    private val state1: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // A non-null state means an address is pending, so the address, the code and the
                // model error are all reset. Only when state is null does the callback run.
                if (state.value != null) {
                    state.value = null
                    state1.value = ""
                    model.error = null
                } else {
                    function()
                }
                Unit
            }

            else -> {
                val value = state.value as String?
                value!!
                val code = state1.value as String
                // Verification runs inside model.act, and the callback is handed on to
                // verifyEmail.
                model.act { model.verifyEmail(value, code, function) }
                Unit
            }
        }
        Unit
    }
}
