/*
 * Holds every argument of one Item_NQENE4I call, including the trailing content lambda and two
 * flag words. It replays them when invoked with a composer as the first argument.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.theme.Palette

// Recomposes a settings item.
class ItemRestarter(
    val palette: Palette,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val tint: Long,
    val label: String,
    val detail: String,
    val primaryColor: Long,
    val secondaryColor: Long,
    val trailing: Function2<Any?, Any?, Unit>,
    val onClick: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val defaultMask: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        // Only the first flag word gets bit 0 forced. With changed = 2 and changed1 = 2,
        // updateChangedFlags receives 3 and 2.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = AnchoredGroupPath.updateChangedFlags(changed1)
        Item_NQENE4I(palette, title, subtitle, icon, tint, label, detail, primaryColor, secondaryColor, trailing,
            onClick, composer, updateChangedFlags, updateChangedFlags1, defaultMask)
    }
}
