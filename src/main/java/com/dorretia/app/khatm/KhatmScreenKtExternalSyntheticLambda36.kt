/*
 * Holds the arguments of one NewMenu, DayCell or Primary call so that the call can be replayed
 * later with a new composer. The stored classId picks the target in invoke. The item field carries
 * whatever differs between the targets: an onSelect callback, a CalDay or a String. Each replay
 * takes the stored changed mask, sets its lowest bit and passes it through updateChangedFlags.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.calendar.CalDay
import com.dorretia.app.calendar.DayCell
import com.dorretia.app.settings.Primary
import com.dorretia.app.ui.theme.Palette
import kotlin.io.NewMenu

// Recomposition lambda shared by NewMenu (0), DayCell (1) and Primary (any other id).
class KhatmScreenKtExternalSyntheticLambda36 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val palette: Palette
    /**
     * Typed Any? because its content depends on classId; invoke casts it back.
     */
    val item: Any?
    val enabled: Boolean
    val highlighted: Boolean
    val onClick: Function0<Unit>
    val changed: Int

    /**
     * The caller supplies classId here. Item must be a CalDay for id 1 and a String for any other
     * non-zero id, or the cast in invoke throws ClassCastException.
     */
    constructor(
        palette: Palette,
        item: Any?,
        enabled: Boolean,
        highlighted: Boolean,
        onClick: Function0<Unit>,
        changed: Int,
        classId: Int
    ) {
        this.classId = classId
        this.palette = palette
        this.item = item
        this.enabled = enabled
        this.highlighted = highlighted
        this.onClick = onClick
        this.changed = changed
    }

    /**
     * Fixes classId at 0 and stores onSelect in item, so an instance built this way always replays
     * NewMenu.
     */
    constructor(
        palette: Palette,
        enabled: Boolean,
        highlighted: Boolean,
        onClick: Function0<Unit>,
        onSelect: Function1<*, Unit>,
        changed: Int
    ) {
        this.classId = 0
        this.palette = palette
        this.enabled = enabled
        this.highlighted = highlighted
        this.onClick = onClick
        this.item = onSelect
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // In Compose's changed-flag layout, bit 0 marks the call as forced, so the target
                // runs instead of skipping.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                val onSelect = item as Function1<Any?, Unit>
                NewMenu(palette, enabled, highlighted, onClick, onSelect, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                DayCell(palette, item as CalDay, enabled, highlighted, onClick, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                val text = item as String
                Primary(palette, text, enabled, highlighted, onClick, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
