/*
 * Bundles the arguments for one Field call so it can be passed around as a plain composable
 * lambda; invoking it draws Field with every stored value.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.dorretia.app.Field
import com.dorretia.app.ui.theme.Palette

internal class ReportField(
    private val palette: Palette,
    private val label: String,
    private val value: String,
    private val hint: String,
    private val kind: KeyboardType,
    private val flag: Boolean,
    private val onChange: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match Field's parameter list.
        Field(palette, label, value, hint, kind, flag, onChange)
    }
}
