/*
 * Replays a KField call with the stored palette, label, value, hint, line count, limit and change
 * callback, using the composer from invoke's first argument. The changed mask goes through
 * updateChangedFlags with bit 0 set.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.io.KField

class KhatmScreenKtExternalSyntheticLambda4(
    private val palette: Palette,
    private val label: String,
    private val value: String,
    private val hint: String,
    private val lines: Int,
    private val limit: Int,
    private val onChange: Function1<*, Unit>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // onChange is stored with a star-projected type and is cast back here to the shape KField
        // accepts.
        val onValueChange = onChange as Function1<Any?, Unit>
        KField(palette, label, value, hint, lines, limit, onValueChange, composer, updateChangedFlags, defaults)
        return Unit
    }
}
