/*
 * Replays one StepSlider call with its saved title, optional subtitle, step values, current value
 * and onChange callback when Compose restarts that scope.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

/** Restart lambda that recomposes [StepSlider] with its captured arguments and default mask. */
class StepSliderLambda(
    private val palette: Palette,
    private val title: String,
    private val subtitle: String?,
    private val steps: List<Long>,
    private val current: Long,
    private val enabled: Boolean,
    private val onChange: Function1<Long, Unit>,
    private val flags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The defaults mask is passed unchanged, while the incoming changed value is replaced by the
     * saved flags with bit 0 set.
     */
    override fun invoke(composer: Composer, changed: Int) =
        StepSlider(palette, title, subtitle, steps, current, enabled, onChange, composer, updateChangedFlags(flags or 1), defaults)
}
