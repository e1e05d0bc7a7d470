/*
 * Keeps the eight arguments of a Ctl call, including enabled and dp, so Compose can redraw that
 * control with identical values on recomposition.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.ui.theme.Palette

/** Restarts [Ctl] with the captured arguments when its scope recomposes. */
class ControlIconButtonContent(
    val p: Palette,
    val icon: ImageVector,
    val label: String,
    val contentDescription: String,
    val dp: Int,
    val tint: Color,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
    val default: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Compose supplies the composer; p2 is ignored in favour of the stored changed mask.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // OR-ing 1 into changed sets the force bit before updateChangedFlags; default is forwarded
        // exactly as recorded.
        Ctl(this.p, this.icon, this.label, this.contentDescription, this.dp, this.tint, this.enabled, this.onClick, p1, updateChangedFlags(changed or 1), default);
    }
}
