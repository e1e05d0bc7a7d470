/*
 * Holds the arguments of one SwitchRow call, including the icon, tint, checked state and both
 * optional click handlers, so Compose can run it again when the row's scope is invalidated.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.theme.Palette

/** Restart lambda that recomposes [SwitchRow] with its captured arguments. */
class SwitchRowLambda(
    private val palette: Palette,
    private val title: String,
    private val subtitle: String,
    private val summary: String,
    private val icon: ImageVector,
    private val color: Color,
    private val checked: Boolean,
    private val onClick: (() -> Unit)?,
    private val onLongClick: (() -> Unit)?,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * No defaults mask exists here, so the call ends with the rebuilt changed mask alone.
     */
    override fun invoke(composer: Composer, changed: Int) =
        SwitchRow(palette, title, subtitle, summary, icon, color, checked, onClick, onLongClick, composer, updateChangedFlags(flags or 1))
}
