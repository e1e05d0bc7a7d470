/*
 * Restarts NewGroupPage, JoinPage or ListPage, each taking the same onBack and onOpen callbacks.
 * The adjusted changed flags and the composer come first in each call's argument list.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

// Recomposition callback; classId selects which page is called again.
public final class KhatmManageKtExternalSyntheticLambda5 : Function2<ComposerImpl, Int, Unit> {
    public val classId: Int
    public val onBack: () -> Unit
    public val onOpen: (String) -> Unit
    public val changed: Int

    /**
     * Takes classId from the caller: 0 picks NewGroupPage, 1 picks JoinPage, and any other value
     * falls through to ListPage.
     */
    public constructor(onBack: () -> Unit, onOpen: (String) -> Unit, changed: Int, classId: Int) {
        this.classId = classId
        this.onBack = onBack
        this.onOpen = onOpen
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> NewGroupPage(updateChangedFlags(changed or 1), composer, onBack, onOpen)
            1 -> JoinPage(updateChangedFlags(changed or 1), composer, onBack, onOpen)
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                ListPage(updatedFlags, composer, onBack, onOpen)
            }
        }
    }

    /**
     * Fixes classId at 2, so this constructor always leads to ListPage. Its parameters take onOpen
     * before onBack, the reverse of the other constructor.
     */
    public constructor(onOpen: (String) -> Unit, onBack: () -> Unit, changed: Int) {
        this.classId = 2
        this.onOpen = onOpen
        this.onBack = onBack
        this.changed = changed
    }
}
