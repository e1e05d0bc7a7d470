/*
 * Stores a form field's palette, label, text, placeholder, line count, single-line flag and change
 * callback so that invoke() renders Field with exactly those values.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette

private class ReportFormFieldLambda(
    private val palette: Palette,
    private val label: String,
    private val value: String,
    private val placeholder: String,
    private val lines: Int,
    private val singleLine: Boolean,
    private val onValueChange: (String) -> Unit,
) {
    @Composable
    fun invoke() {
        return Field(palette, label, value, placeholder, lines, singleLine, onValueChange)
    }
}
