/*
 * Logs out through the account model and runs the supplied callback. classId only decides the
 * order of the two steps.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

internal class EmailLogoutAction(
    private val model: AccountModel,
    private val function: () -> Unit,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Case 0 logs out before the callback runs; every other id runs the callback first.
        when (classId) {
            0 -> {
                model.logout()
                function()
                Unit
            }

            else -> {
                function()
                model.logout()
                Unit
            }
        }
        Unit
    }
}
