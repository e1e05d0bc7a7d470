/*
 * Restarts TypeGroup with the palette, value, enabled flag and both change callbacks captured at
 * construction, passing the composer supplied at call time.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.ui.theme.Palette

// Recomposition callback for TypeGroup.
public final class KhatmManageKtExternalSyntheticLambda18(
    public val palette: Palette,
    public val value: Int,
    public val enabled: Boolean,
    public val onValueChange: (Int) -> Unit,
    public val onEnabledChange: (Boolean) -> Unit,
    public val changed: Int
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, ignored: Int) {
        // The stored changed flags get their lowest bit set, then pass through updateChangedFlags
        // before TypeGroup receives them.
        val updatedFlags = updateChangedFlags(changed or 1)
        TypeGroup(palette, value, enabled, onValueChange, onEnabledChange, composer, updatedFlags)
    }
}
