/*
 * Holds Badge's palette, value, label and changed flags so Badge can be run again later as a plain
 * (ComposerImpl, Int) function.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class BadgeLambda(val palette: Palette, val value: Int, val label: String, val changed: Int, val kind: Int) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (kind) {
            // The flags passed to invoke are not used. The stored changed value, with its lowest
            // bit set, goes through updateChangedFlags instead.
            0 -> Badge(palette, value, label, composer, updateChangedFlags(changed or 1))
            else -> Badge(palette, value, label, composer, updateChangedFlags(changed or 1))
        }
    }
}
