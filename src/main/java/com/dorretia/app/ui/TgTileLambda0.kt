/*
 * Stores TgTileIcon's arguments so that invoking it with a Composer calls TgTileIcon again; the
 * Int passed to invoke is ignored.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposes TgTileIcon with the captured arguments.
class TgTileLambda0(
    val vector: ImageVector,
    val color: Long,
    val size: Float,
    val label: String,
    val modifier: Modifier,
    val changed: Int,
    val extra: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, ignoredFlags: Int) {
        // The lowest bit of the stored changed flags is set before updateChangedFlags adjusts
        // them.
        val flags = updateChangedFlags(changed or 1)
        val extra = extra
        TgTileIcon(vector, color, size, label, modifier, composer, flags, extra)
    }
}
