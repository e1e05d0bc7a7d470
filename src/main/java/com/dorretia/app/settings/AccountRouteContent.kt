/*
 * Wraps one of three account screens as a composable lambda: kind 0 shows ReportPage, 1
 * AccountPage, and any other value GuestProfile, each given the same model and onDone.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import com.dorretia.app.ReportPage
import com.dorretia.app.account.AccountModel

internal class AccountRouteContent(
    private val model: AccountModel,
    private val onDone: () -> Unit,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> ReportPage(model, onDone)
            1 -> AccountPage(model, onDone)
            else -> GuestProfile(model, onDone)
        }
    }
}
