/*
 * Restarts GroupPage, MembersPage or NewKhatmPage for one id with the same onBack and onOpen
 * callbacks. The adjusted changed flags and the composer go first, then the id and the callbacks.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

// Recomposition callback; classId selects which page is called again.
public final class KhatmManageKtExternalSyntheticLambda8 : Function2<ComposerImpl, Int, Unit> {
    public val classId: Int
    public val id: String
    public val onBack: () -> Unit
    public val onOpen: (String) -> Unit
    public val changed: Int

    /**
     * Fixes classId at 2, so this constructor always leads to NewKhatmPage through the else
     * branch.
     */
    public constructor(id: String, onBack: () -> Unit, onOpen: (String) -> Unit, changed: Int) {
        this.classId = 2
        this.id = id
        this.onBack = onBack
        this.onOpen = onOpen
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                GroupPage(updatedFlags, composer, id, onBack, onOpen)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                MembersPage(updatedFlags, composer, id, onBack, onOpen)
            }
            else -> NewKhatmPage(updateChangedFlags(changed or 1), composer, id, onBack, onOpen)
        }
    }

    /**
     * Takes classId from the caller: 0 for GroupPage, 1 for MembersPage, and any other value also
     * reaches NewKhatmPage. Its parameters take onOpen before onBack, the reverse of the
     * constructor above.
     */
    public constructor(id: String, onOpen: (String) -> Unit, onBack: () -> Unit, changed: Int, classId: Int) {
        this.classId = classId
        this.id = id
        this.onOpen = onOpen
        this.onBack = onBack
        this.changed = changed
    }
}
