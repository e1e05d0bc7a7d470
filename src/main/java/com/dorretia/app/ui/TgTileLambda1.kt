/*
 * Stores SolidGlyph's arguments so that invoking it with a Composer calls SolidGlyph again. It
 * passes the stored changed flags, with the lowest bit set, instead of the Int it receives.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Recomposes SolidGlyph with the captured arguments.
class TgTileLambda1(
    val label: String,
    val size: Float,
    val color: Long,
    val modifier: Modifier,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, ignoredFlags: Int) {
        // Both branches make the same call, so classId does not change the result.
        when (classId) {
            0 -> {
                val flags = updateChangedFlags(changed or 1)
                SolidGlyph(label, size, color, modifier, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                SolidGlyph(label, size, color, modifier, composer, flags)
            }
        }
    }
}
