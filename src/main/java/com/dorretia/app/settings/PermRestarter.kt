/*
 * Calls Perm_3f6hBDE again with the stored row data and click handler, taking the composer from
 * the first argument and ignoring the second.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.theme.Palette

// Recomposes a permission row.
class PermRestarter(
    val palette: Palette,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val tint: Long,
    val granted: Boolean,
    val action: String,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        // With changed = 0 the value passed on is 1, since setting bit 0 is the only change.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        Perm_3f6hBDE(palette, title, subtitle, icon, tint, granted, action, onClick, composer, updateChangedFlags)
    }
}
