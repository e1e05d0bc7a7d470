package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.Countries.Country

// Handles a picked country (classId 0) or a typed verification code (any other classId).
internal class AccountPagesInputHandler(
    private val model: AccountModel,
    private val state: MutableState<Any?>,
    private val classId: Int
) : (Any?) -> Any? {
    /**
     * classId 0 expects a Country and any other value a String; the wrong type throws
     * ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (classId) {
        0 -> run { val country = o as Country
            model.cc = country.dial
            // The same state holds a Boolean here but the code String in the other branch.
            state.value = false }
        else -> run { val input = o as String
            state.value = digitsOnly(input, 6)
            // A complete six-digit code is submitted right away
            if ((state.value as String).length == 6) {
                val value = state.value as Any? as String
                model.verify(value)
            } }
    }
}
