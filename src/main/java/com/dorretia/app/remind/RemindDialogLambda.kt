/*
 * Wraps one of three composables, chosen by classId, as a callable taking a composer and an int: 0
 * shows WhatSheet, 1 NewTypeDialog, anything else CountryPicker.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.settings.CountryPicker
import com.dorretia.app.ui.theme.Palette
import okio.AsyncTimeout

/**
 * The secondary constructor takes onSelect before onAction and fixes classId at 2, so those
 * instances always reach the CountryPicker branch.
 */
class RemindDialogLambda(
    val palette: Palette,
    val onAction: () -> Unit,
    val onSelect: (RemType) -> Unit,
    val changedFlags: Int,
    val classId: Int
) : Function2<ComposerImpl, Int, Unit> {

    // Variant used for the country picker
    constructor(palette: Palette, onSelect: (RemType) -> Unit, onAction: () -> Unit, changedFlags: Int) :
        this(palette, onAction, onSelect, changedFlags, 2)

    override fun invoke(composer: ComposerImpl, value: Int) {
        when (classId) {
            0 -> {
                // ORing in 1 always sets the low bit before updateChangedFlags, e.g. flags 4
                // become 5.
                val start = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                AsyncTimeout.WhatSheet(start, composer, palette, onAction, onSelect)
            }

            1 -> {
                val start = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                AsyncTimeout.NewTypeDialog(start, composer, palette, onAction, onSelect)
            }

            else -> {
                val start = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                CountryPicker(start, composer, palette, onAction, onSelect)
            }
        }
    }
}
