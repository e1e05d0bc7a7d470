/*
 * Stores a form field's palette, text, placeholder, test tag, keyboard type, left-to-right flag and
 * change callback so that invoke() renders Field with exactly those values.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.dorretia.app.Field
import com.dorretia.app.ui.theme.Palette

internal class ReportFormField(
    private val palette: Palette,
    private val label: String,
    private val value: String,
    private val placeholder: String,
    private val lines: KeyboardType,
    private val singleLine: Boolean,
    private val onValueChange: (String) -> Unit,
) {
    @Composable
    fun invoke() {
        return Field(palette, label, value, placeholder, lines, singleLine, onValueChange)
    }
}
