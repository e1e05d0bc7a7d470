/*
 * Replays a MonthPicker call with the captured palette, range, selection, title and callback when
 * invoked with a composer. The second argument is never read.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.ui.theme.Palette

import kotlin.LazyKt__LazyJVMKt

class CalPickLambda6(
    private val palette: Palette,
    private val minMillis: Long,
    private val maxMillis: Long,
    private val selected: Long?,
    private val title: String,
    private val onPick: (Long) -> Unit,
    private val changed: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(obj: Any?, obj1: Any?): Any {
        val impl = (obj as ComposerImpl)
        var i = changed
        var i2 = i or 1
        // Bit 0 of the captured mask is set before updateChangedFlags, and the result goes last.
        // selected may be null and is passed through as it is.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(i2)
        LazyKt__LazyJVMKt.MonthPicker(
            palette,
            minMillis,
            maxMillis,
            selected,
            title,
            onPick,
            impl,
            updateChangedFlags,
        )
        return Unit
    }
}
