/*
 * Replays a KButton call with the stored text, subtitle, enabled and loading values and click
 * callback. The changed mask goes through updateChangedFlags with bit 0 set, defaults is passed as
 * given, and the composer comes from invoke's first argument.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.io.KButton

class KhatmScreenKtExternalSyntheticLambda49(
    private val palette: Palette,
    private val text: String,
    private val subtitle: String,
    private val enabled: Boolean,
    private val loading: Boolean,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        KButton(palette, text, subtitle, enabled, loading, onClick, composer, updateChangedFlags, defaults)
        return Unit
    }
}
