/*
 * Defers rendering of one reminder row: invoking it with a composer forwards the stored palette,
 * data, item, number and three callbacks to AsyncTimeout.Row.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import okio.AsyncTimeout

class RemindRowLambda(
    val palette: Palette,
    val data: RemData,
    val item: RemItem,
    val number: Long,
    val onFirst: () -> Unit,
    val onSecond: () -> Unit,
    val onThird: () -> Unit,
    val changedFlags: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, value: Int) {
        // ORing in 1 always sets the low bit, e.g. 6 becomes 7.
        val start = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        AsyncTimeout.Row(palette, data, item, number, onFirst, onSecond, onThird, composer, start)
    }
}
