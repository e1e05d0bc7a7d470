/*
 * Restarts one of three composables, SheetHeadInfo, SheetHead or Bar, with the palette, label and
 * click handler captured at construction, and classId picks which one. Each call uses the composer
 * passed as p1 and ignores p2.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.settings.Bar
import com.dorretia.app.ui.theme.Palette

// Recomposition callbacks for sheet heads and bars; classId picks the composable.
class VerseInfoLambda15(
    val palette: Palette,
    val label: String,
    val onClick: () -> Unit,
    val flags: Int,
    val classId: Int
) : (ComposerImpl?, Int) -> Unit {
	override fun invoke(p1: ComposerImpl?, p2: Int) = when (classId) {
        0 -> {
            val composer = p1 as ComposerImpl
            // The or 1 sets the lowest bit of the stored flags before updateChangedFlags adjusts
            // them for this restarted call.
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            SheetHeadInfo(palette, label, onClick, composer, safeChanged)
        }
        1 -> {
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            SheetHead(palette, label, onClick, composer, safeChanged)
        }
        else -> {
            // Any classId other than 0 or 1 draws Bar.
            val composer = p1 as ComposerImpl
            val changed = updateChangedFlags(flags or 1)
            val safeChanged = changed
            Bar(palette, label, onClick, composer, safeChanged)
        }
    }
}
