/*
 * Keeps everything one chip needs, then draws it through Chip when invoked, passing the arguments
 * by position in the order the constructor takes them.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dorretia.app.ui.theme.Palette

class RemindChipContent(
    private val palette: Palette,
    private val label: String,
    private val selected: Boolean,
    private val tint: Color,
    private val sub: String,
    private val onClick: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Arguments are positional, so reordering the constructor fields means reordering them
        // here too.
        Chip(
            palette,
            label,
            selected,
            tint,
            sub,
            onClick,
        )
    }
}
