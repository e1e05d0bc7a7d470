/*
 * Captures a person row's values and exposes them as a no-argument composable. Each invocation
 * passes all eight captured values, in order, to PersonRow, including the trailing composable slot
 * and the long-click callback.
 */
package com.dorretia.app.contacts

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.theme.Palette

class PersonRowContent(
    private val palette: Palette,
    private val name: String,
    private val subtitle: String,
    private val color: Color,
    private val phone: String,
    private val extra: String,
    private val trailing: @Composable () -> Unit,
    private val onLongClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PersonRow(
            palette,
            name,
            subtitle,
            color,
            phone,
            extra,
            trailing,
            onLongClick,
        )
    }
}
