/*
 * Stores the arguments of one ThemeCard or InviteList call and replays them on invoke, with the
 * composer taken from the first argument. Kind 0 goes to ThemeCard and any other kind to
 * InviteList. The primary constructor is private, so kind is fixed only by which public
 * constructor a caller uses.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.contacts.InviteList
import com.dorretia.app.ui.theme.Palette

// Recomposes a theme card (kind 0) or the invite list; the constructor used picks the kind.
class CardRestarter private constructor(
    val kind: Int,
    val palette: Palette,
    val text: String,
    val selected: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * The call site picks this overload, and with it kind 0, only by putting the String before the
     * Boolean. The other constructor takes the Boolean first and yields kind 1.
     */
    constructor(palette: Palette, text: String, selected: Boolean, onClick: () -> Unit, changed: Int) :
        this(0, palette, text, selected, onClick, changed)

    constructor(palette: Palette, selected: Boolean, text: String, onClick: () -> Unit, changed: Int) :
        this(1, palette, text, selected, onClick, changed)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                // The lowest bit of changed is set before updateChangedFlags, so 4 becomes 5 and 5
                // stays 5.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                ThemeCard(updateChangedFlags, composer, palette, text, onClick, selected)
            }
            else -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                InviteList(updateChangedFlags, composer, palette, text, onClick, selected)
            }
        }
    }
}
