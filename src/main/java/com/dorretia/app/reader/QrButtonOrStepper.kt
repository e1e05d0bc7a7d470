/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer as the first argument, ignoring the second. Both constructors fill the same eight
 * fields, and classId tells invoke how to cast them back.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.theme.Palette

// Recomposes either RoundBtn (classId 0) or Stepper (classId 1) with the captured arguments.
class QrButtonOrStepper : Function2<Any?, Any?, Unit> {
    /**
     * Set only by the constructors, 0 for the RoundBtn arguments and 1 for the Stepper arguments;
     * invoke sends every value other than 0 to Stepper.
     */
    private val classId: Int
    private val iconOrPalette: Any
    private val label: String
    private val desc: String
    private val size: Int
    private val onClick: Any
    private val changedA: Int
    private val changedB: Int

    constructor(
        icon: ImageVector,
        label: String,
        tint: String,
        iconSize: Int,
        onClick: () -> Unit,
        changed: Int,
        changed1: Int,
    ) {
        classId = 0
        this.iconOrPalette = icon
        this.label = label
        this.desc = tint
        this.size = iconSize
        this.onClick = onClick
        this.changedA = changed
        this.changedB = changed1
    }

    constructor(
        value: Int,
        ayat: Int,
        index: Int,
        palette: Palette,
        kindLabel: String,
        query: String,
        onChange: (String) -> Unit,
    ) {
        classId = 1
        this.iconOrPalette = palette
        this.label = kindLabel
        this.desc = query
        this.size = value
        this.onClick = onChange
        this.changedA = ayat
        this.changedB = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            // The mask passed through updateChangedFlags gets its lowest bit set first; in the
            // Stepper branch changedA carries ayat as a plain argument and changedB is that mask.
            0 -> RoundBtn(iconOrPalette as ImageVector, label, desc, size, onClick as () -> Unit, p1 as Composer, updateChangedFlags(changedA or 0b0001), changedB)
            else -> Stepper(iconOrPalette as Palette, label, size, changedA, desc, onClick as (String) -> Unit, p1 as Composer, updateChangedFlags(changedB or 0b0001))
        }
    }
}
