/*
 * Calls one of eight two-argument composables again when Compose restarts a recomposition scope,
 * using the stored subject, detail and changed mask. The kind number picks the composable. The
 * casts on subject and detail must match that kind, or they throw ClassCastException.
 */
package com.dorretia.app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ConnectionModel
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.calendar.CalEvent
import com.dorretia.app.calendar.EventRow
import com.dorretia.app.contacts.CardItem
import com.dorretia.app.contacts.Fab
import com.dorretia.app.reader.Empty
import com.dorretia.app.reader.InfoTab
import com.dorretia.app.settings.AdhanPage
import com.dorretia.app.settings.Profile
import com.dorretia.app.settings.StoragePage
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.ui.theme.Palette

// Recomposition restart for two-argument composables, chosen by kind.
@Suppress("UNCHECKED_CAST")
class HomeScreenLambda41(
    private val subject: Any?,
    private val detail: Any?,
    private val changed: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    /**
     * The force argument is ignored; every branch passes changed with bit 0 set through
     * updateChangedFlags, so the callee runs again instead of being skipped.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> Tiles(subject as Palette, detail as (Any?) -> Unit, composer, updateChangedFlags(changed or 1))
            1 -> EventRow(subject as Palette, detail as CalEvent, composer, updateChangedFlags(changed or 1))
            2 -> Fab(subject as Palette, detail as () -> Unit, composer, updateChangedFlags(changed or 1))
            3 -> CardItem(subject as Palette, detail as (Composer, Int) -> Unit, composer, updateChangedFlags(changed or 1))
            4 -> Empty(subject as Palette, detail as InfoTab, composer, updateChangedFlags(changed or 1))
            // Kinds 5 to 7 take models rather than a Palette as subject; kind 7 also handles any
            // number above 6 or below 0.
            5 -> Profile(subject as AccountModel, detail as AppUser, composer, updateChangedFlags(changed or 1))
            6 -> AdhanPage(subject as SettingsModel, detail as (Any?) -> Unit, composer, updateChangedFlags(changed or 1))
            else -> StoragePage(subject as ConnectionModel, detail as (Any?) -> Unit, composer, updateChangedFlags(changed or 1))
        }
    }
}
