/*
 * Recomposition callback that calls TgSwitch again with the captured palette, checked value and
 * modifier, setting the low bit of the stored changed flags before updateChangedFlags.
 */
package com.dorretia.app.home

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dorretia.app.ui.theme.Palette

class AdhanUiLambda20(
    private val palette: Palette,
    private val checked: Boolean,
    private val modifier: Modifier,
    private val changed: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(`$composer`: Any?, `$changed`: Any?) {
        (`$composer` as ComposerImpl)
        (`$changed` as Int)
        TgSwitch(this.palette, this.checked, this.modifier, `$composer`, updateChangedFlags(this.changed or 1))
    }
}
