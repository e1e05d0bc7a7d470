/*
 * Keeps the arguments of an Err call so that it can be replayed with a new composer. Palette,
 * text, onClick and defaults go through as given, while changed goes through updateChangedFlags
 * with its lowest bit set.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.io.Err

class KhatmScreenKtExternalSyntheticLambda37(
    private val palette: Palette,
    private val text: String,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Both branches make the identical Err call, so classId does not change what runs.
        when (classId) {
            0 -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Err(palette, text, onClick, composer, updateChangedFlags, defaults)
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Err(palette, text, onClick, composer, updateChangedFlags, defaults)
                return Unit
            }
        }
    }
}
