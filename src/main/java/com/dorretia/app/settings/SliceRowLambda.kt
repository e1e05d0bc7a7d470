/*
 * Captures one SliceRow call, including its leading composable and its optional click handler.
 * Compose can then call it again with the same arguments and defaults mask when the row
 * recomposes.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

/** Restart lambda that recomposes [SliceRow] with its captured arguments and default mask. */
class SliceRowLambda(
    private val palette: Palette,
    private val title: String,
    private val subtitle: String,
    private val summary: String,
    private val valueText: String,
    private val leading: ComposableLambdaImpl,
    private val onClick: (() -> Unit)?,
    private val enabled: Boolean,
    private val flags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * A null onClick is passed through as is, and the changed parameter is discarded in favour of
     * the saved flags with bit 0 set.
     */
    override fun invoke(composer: Composer, changed: Int) =
        SliceRow(palette, title, subtitle, summary, valueText, leading, onClick, enabled, composer, updateChangedFlags(flags or 1), defaults)
}
