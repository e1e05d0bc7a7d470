package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.`AccountModel$logout$1`

internal class EmailLogoutAction(
    private val model: AccountModel,
    private val function: () -> Unit,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Both cases run logout and function, in opposite order and with a different last argument
        // to logout.
        when (classId) {
            0 -> {
                model.act(`AccountModel$logout$1`(model, null, 1))
                function()
                Unit
            }

            else -> {
                function()
                model.act(`AccountModel$logout$1`(model, null, 0))
                Unit
            }
        }
        Unit
    }
}
