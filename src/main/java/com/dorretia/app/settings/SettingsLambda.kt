/*
 * Renders one of three pages for an account model and click callback, picked by classId: 0 gives
 * ReportPage, 1 gives AccountPage, and every other id gives GuestProfile.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import com.dorretia.app.account.AccountModel

private class SettingsLambda(
    private val model: AccountModel,
    private val onClick: () -> Unit,
    private val classId: Int,
) {
    @Composable
    fun invoke() {
        when (classId) {
            0 -> return ReportPage(model, onClick)
            1 -> return AccountPage(model, onClick)
            2 -> return GuestProfile(model, onClick)
            else -> return GuestProfile(model, onClick)
        }
    }
}
