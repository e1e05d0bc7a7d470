/*
 * Runs one account action chosen by classId: 0 restarts through the model, any other value logs
 * out.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

internal class AccountPagesSignInAction(
    private val model: AccountModel,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> run { model.restart(); Unit }
        else -> run { model.logout(); Unit }
    }
}
