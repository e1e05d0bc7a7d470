/*
 * Holds every argument of one Field call and, when invoked with a composer as the first argument,
 * calls Field again with those same values so the field can be redrawn on its own; the second
 * argument is ignored.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.dorretia.app.ui.theme.Palette

// Recomposes a text field with the saved arguments.
internal class AccountPagesFieldRestart(
    private val palette: Palette,
    private val value: String,
    private val onValueChange: Function1<String, Unit>,
    private val label: String,
    private val placeholder: String,
    private val modifier: Modifier,
    private val flags: Int,
    private val enabled: Boolean,
    private val isError: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val supportingText: String,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : (Any?, Any?) -> Any? {
    /**
     * The first argument must be a ComposerImpl, or the cast throws ClassCastException.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = run { val composer = o as ComposerImpl
        // Only changed gets its lowest bit forced on before updateChangedFlags; changed1 passes
        // through updateChangedFlags as is, defaults goes straight in, and flags is an ordinary
        // Field argument, not a change mask.
        Field(palette, value, onValueChange, label, placeholder, modifier, flags, enabled, isError, singleLine,
            visualTransformation, supportingText, composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
            AnchoredGroupPath.updateChangedFlags(changed1), defaults) }
}
