/*
 * Stores one BarBtn call's arguments so Compose can repeat that exact call when the scope that
 * emitted it recomposes.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.ui.theme.Palette

/** Restarts [BarBtn] with the captured arguments when its scope recomposes. */
class BarButtonContent(
    val p: Palette,
    val icon: ImageVector,
    val label: String,
    val contentDescription: String,
    val tint: Color,
    val onClick: () -> Unit,
    val changed: Int,
    val default: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The p2 argument goes unused; the flags come from the stored changed value.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Setting bit 0 marks the restarted call as forced, and default passes on the stored
        // default-argument mask.
        BarBtn(this.p, this.icon, this.label, this.contentDescription, this.tint, this.onClick, p1, updateChangedFlags(changed or 1), default);
    }
}
