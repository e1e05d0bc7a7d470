/*
 * Calls Div again with the stored palette and flag, the composer from the first argument, and the
 * change flags with bit 0 set.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette

// Recomposes a divider.
class DivRestarter(
    val palette: Palette,
    val flag: Boolean,
    val changed: Int,
    val defaultMask: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // defaultMask is passed through unchanged, unlike changed.
        Div(palette, flag, composer, updateChangedFlags, defaultMask)
    }
}
