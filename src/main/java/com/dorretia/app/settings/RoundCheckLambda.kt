package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

/** Restart lambda that recomposes [RoundCheck] with its captured arguments and default mask. */
class RoundCheckLambda(
    private val color: Color,
    private val checked: Boolean,
    private val enabled: Boolean,
    private val flags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The defaults mask passes through unchanged, so omitted parameters keep their default values
     * when this reruns.
     */
    override fun invoke(composer: Composer, changed: Int) =
        RoundCheck(color, checked, enabled, composer, updateChangedFlags(flags or 1), defaults)
}
