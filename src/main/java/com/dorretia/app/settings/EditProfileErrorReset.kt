/*
 * Clears the account model's error by setting it to null.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

suspend fun editProfileErrorReset(account: AccountModel): Unit {
    account.error = null
}
