/*
 * Restarts one of four pages that all take the same id and onBack pair: classId 0 calls PermsPage,
 * 1 calls ContactsScreen, 2 calls RequestsPage, and any other value calls LinksPage.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.contacts.ContactsScreen

// Recomposition callback; classId selects which page is called again.
public final class KhatmManageKtExternalSyntheticLambda2(
    public val id: String,
    public val onBack: () -> Unit,
    public val changed: Int,
    public val classId: Int
) : Function2<ComposerImpl, Int, Unit> {

    /**
     * Only the composer comes from the caller at restart time. id, onBack and changed are fixed at
     * construction, so a restart repeats the last inputs.
     */
    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> {
                // Each branch sets the lowest bit of changed and runs it through
                // updateChangedFlags before the call.
                val updatedFlags = updateChangedFlags(changed or 1)
                PermsPage(id, onBack, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                ContactsScreen(id, onBack, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                RequestsPage(id, onBack, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                LinksPage(id, onBack, composer, updatedFlags)
            }
        }
    }
}
