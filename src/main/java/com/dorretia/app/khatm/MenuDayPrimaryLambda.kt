/*
 * Holds the arguments for NewMenu, DayCell or Primary in one shape. On invoke it calls the one
 * that kind selects, passing the shared palette, selected, enabled and onClick values plus a
 * payload whose type depends on the target.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.calendar.CalDay
import com.dorretia.app.calendar.DayCell
import com.dorretia.app.settings.Primary
import com.dorretia.app.ui.theme.Palette

/**
 * payload has no fixed type. It must be a (Int) -> Unit for kind 0, a CalDay for kind 1, and a
 * String for any other kind, or the cast in invoke fails.
 */
class MenuDayPrimaryLambda(val palette: Palette, val payload: Any?, val selected: Boolean, val enabled: Boolean, val onClick: () -> Unit, val changed: Int, val kind: Int) : (ComposerImpl, Int) -> Unit {

    /**
     * Stores onPick as the payload and fixes kind at 0, so this form always leads to NewMenu.
     */
    constructor(palette: Palette, selected: Boolean, enabled: Boolean, onClick: () -> Unit, onPick: (Int) -> Unit, changed: Int) : this(palette, onPick, selected, enabled, onClick, changed, 0)

    override fun invoke(composer: ComposerImpl, flags: Int) {
        // kind picks the target: 0 the new-khatm menu, 1 a calendar day cell, else a primary button
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onPick = payload as (Int) -> Unit
                NewMenu(palette, selected, enabled, onClick, onPick, composer, updateChangedFlags(changed or 1))
            }
            1 -> DayCell(palette, payload as CalDay, selected, enabled, onClick, composer, updateChangedFlags(changed or 1))
            else -> Primary(palette, payload as String, selected, enabled, onClick, composer, updateChangedFlags(changed or 1))
        }
    }
}
