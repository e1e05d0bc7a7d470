/*
 * Calls Ico_RPmYEkk again with the stored icon and tint, the first argument cast to ComposerImpl,
 * and changed with its lowest bit set. The second argument is unused.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposes an icon.
class IcoRestarter(
    val icon: ImageVector,
    val tint: Long,
    val changed: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        Ico_RPmYEkk(icon, tint, composer, updateChangedFlags)
    }
}
