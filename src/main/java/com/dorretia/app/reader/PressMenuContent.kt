/*
 * Stores a PressMenu call, including its nested content lambda and menu items, so Compose can
 * rerun it when the scope recomposes.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.ui.theme.Palette

/** Restarts [PressMenu] with the captured arguments when its scope recomposes. */
class PressMenuContent(
    val palette: Palette,
    val scale: Float,
    val label: String,
    val content: ComposableLambdaImpl,
    val items: List<MenuItem>,
    val mode: List<Ayah?>,
    val onCommit: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * p2 is discarded; the restart relies on the stored changed flags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 0 is set on changed before updateChangedFlags, so the rerun call is not skipped as
        // unchanged.
        PressMenu(this.palette, this.scale, this.label, this.content, this.items, this.mode, this.onCommit, p1, updateChangedFlags(changed or 1));
    }
}
