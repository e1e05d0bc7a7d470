/*
 * Re-invokes Loading when classId is 0, or FontPackGroup for any other classId, passing the stored
 * palette and the composer handed in at call time.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.settings.FontPackGroup
import com.dorretia.app.ui.theme.Palette

// Recomposition callback; classId selects which composable is called again.
public final class KhatmManageKtExternalSyntheticLambda14(
    public val palette: Palette,
    public val changed: Int,
    public val classId: Int
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> {
                // `changed or 1` sets the lowest bit of the stored flags before updateChangedFlags
                // adjusts them. Both branches do this the same way.
                val updatedFlags = updateChangedFlags(changed or 1)
                Loading(palette, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                FontPackGroup(palette, composer, updatedFlags)
            }
        }
    }
}
