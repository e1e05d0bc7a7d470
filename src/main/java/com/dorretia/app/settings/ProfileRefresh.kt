/*
 * Delegates to the account model's refresh, passing nothing and returning nothing.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

internal fun refreshProfile(account: AccountModel) { account.refresh() }
