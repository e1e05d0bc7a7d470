/*
 * Restart lambda that calls Ico_RPmYEkk again with the captured icon and color. It sets bit 1 of
 * flags before updateChangedFlags.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

class SettingsLambda69(
    private val icon: ImageVector,
    private val color: Long,
    private val flags: Int
) : Function2<ComposerImpl, Int, Unit> {

    override operator fun invoke(composer: ComposerImpl, _changed: Int) {
        Ico_RPmYEkk(icon, color, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
    }
}
