/*
 * One no-argument callback either restarts or logs out the AccountModel: classId 0 restarts, and
 * any other value logs out.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

internal class SignInStartOver(
    private val remember: AccountModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
        0 -> remember.restart()
        else -> remember.logout()
    }
    }

}
