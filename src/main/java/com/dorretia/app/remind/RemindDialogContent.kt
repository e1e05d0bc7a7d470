/*
 * Wraps three composables as objects that keep a palette and two callbacks and forward them by
 * position when invoked. Each wrapper lists its callbacks in the order its target takes them, so
 * the order differs between wrappers.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.Composable

import com.dorretia.app.settings.CountryPicker
import com.dorretia.app.ui.theme.Palette

/**
 * The constructor takes onSelect before onDone; CountryPicker takes the pick first, then back.
 */
class RemindDialogContent(
    private val palette: Palette,
    private val onSelect: (Any) -> Unit,
    private val onDone: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        CountryPicker(
            palette,
            onSelect,
            onDone,
        )
    }
}

class RemindWhatSheetContent(
    private val palette: Palette,
    private val onDone: () -> Unit,
    private val onSelect: (Any) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Unlike CountryPicker, WhatSheet receives onDone before onSelect, and this constructor
        // follows that order.
        WhatSheet(
            palette,
            onDone,
            onSelect,
        )
    }
}

class RemindNewTypeDialogContent(
    private val palette: Palette,
    private val onDone: () -> Unit,
    private val onSelect: (Any) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // NewTypeDialog takes onDone before onSelect, the same order as WhatSheet.
        NewTypeDialog(
            palette,
            onDone,
            onSelect,
        )
    }
}
