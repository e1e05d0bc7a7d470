/*
 * Redraws SiteAvatar for the captured user and size. The changed argument it receives is ignored;
 * only the stored flags are used, with bit 1 forced on.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.account.AppUser

class ProfileScreenLambda46(private val user: AppUser, private val size: Int, private val changedFlags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        SiteAvatar(user, size, composer, updateChangedFlags(changedFlags or 1))
    }
}
