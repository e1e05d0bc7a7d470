/*
 * Restart lambda that calls Perm_3f6hBDE again with the same captured arguments, in their original
 * order. Only flags is adjusted, with bit 1 set before updateChangedFlags.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.ui.theme.Palette

class SettingsLambda65(
    private val palette: Palette,
    private val label: String,
    private val subtitle: String,
    private val icon: ImageVector,
    private val color: Long,
    private val enabled: Boolean,
    private val hint: String,
    private val onClick: () -> Unit,
    private val flags: Int
) : Function2<ComposerImpl, Int, Unit> {

    override operator fun invoke(composer: ComposerImpl, _changed: Int) {
        // The argument order must match Perm_3f6hBDE's parameters. The incoming _changed value is
        // ignored in favour of the captured flags.
        Perm_3f6hBDE(
            palette,
            label,
            subtitle,
            icon,
            color,
            enabled,
            hint,
            onClick,
            composer,
            AnchoredGroupPath.updateChangedFlags(flags or 1)
        )
    }
}
