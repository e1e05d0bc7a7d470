/*
 * Restart lambda that calls Item_NQENE4I again with all of its captured arguments. It passes three
 * flag words, each handled differently.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.ui.theme.Palette

class SettingsLambda67(
    private val palette: Palette,
    private val label: String,
    private val subtitle: String,
    private val icon: ImageVector,
    private val color: Long,
    private val value: String,
    private val extra: String,
    private val color1: Long,
    private val color2: Long,
    private val content: Function2<*, *, *>,
    private val onClick: () -> Unit,
    private val flags: Int,
    private val flags1: Int,
    private val flags2: Int
) : Function2<ComposerImpl, Int, Unit> {

    override operator fun invoke(composer: ComposerImpl, _changed: Int) {
        // Only flags gets bit 1 set before updateChangedFlags. flags1 passes through
        // updateChangedFlags unchanged, and flags2 goes in raw. Swapping these words or their
        // treatment would pass different values to Item_NQENE4I.
        Item_NQENE4I(
            palette,
            label,
            subtitle,
            icon,
            color,
            value,
            extra,
            color1,
            color2,
            content,
            onClick,
            composer,
            AnchoredGroupPath.updateChangedFlags(flags or 1),
            AnchoredGroupPath.updateChangedFlags(flags1),
            flags2
        )
    }
}
