/*
 * Defers rendering of one chip: invoking it with a composer forwards the stored palette, text,
 * enabled flag, color, label and click callback to AsyncTimeout.Chip.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.theme.Palette
import okio.AsyncTimeout

class RemindChipLambda(
    val palette: Palette,
    val text: String,
    val enabled: Boolean,
    val amount: Color,
    val label: String,
    val onClick: () -> Unit,
    val changedFlags: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, value: Int) {
        // The low bit is always set before updateChangedFlags, e.g. 2 becomes 3.
        val start = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        AsyncTimeout.Chip(palette, text, enabled, amount, label, onClick, composer, start)
    }
}
