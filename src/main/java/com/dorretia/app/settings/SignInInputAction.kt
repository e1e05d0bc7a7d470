/*
 * One callback object serves three account-page handlers, chosen by classId, each casting its
 * argument and writing the shared MutableState before any AccountModel call.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.Countries

internal class SignInInputAction(
    private val model: AccountModel,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (classId) {
        0 -> {
            val c = arg as Countries.Country
            // In this branch the state holds a Boolean, unlike the String branches below.
            model.cc = c.dial; state.value = false
        }
        1 -> {
            val it = arg as String
            // While the model is busy, input is dropped, so neither state nor a second verify call
            // is triggered.
            if (!model.busy) {
                state.value = it
                model.verify(it)
            }
        }
        else -> {
            val it = arg as String
            state.value = digitsOnly(it, 6)
            // Submit as soon as the full code has been entered
            if ((state.value as String).length == 6) model.verify(state.value as String)
        }
    }
    }

}
