package com.dorretia.app.settings

import com.dorretia.app.account.AccountModel

/**
 * Tells the account card to refetch its own account.
 */
internal fun refreshProfileAccount(account: AccountModel) {
            // The model refetches the account itself; nothing is awaited or returned here.
            account.refresh()
}
