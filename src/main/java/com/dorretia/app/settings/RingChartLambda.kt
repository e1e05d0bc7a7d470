/*
 * Replays one RingChart call with its saved parts, total, center text and direction when Compose
 * restarts that scope.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restart lambda that recomposes [RingChart] with its captured arguments. */
class RingChartLambda(
    private val parts: ArrayList<ChartPart>,
    private val total: Long,
    private val centerValue: String,
    private val rtl: Boolean,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Only the saved flags with bit 0 set are used, and no defaults mask is passed.
     */
    override fun invoke(composer: Composer, changed: Int) =
        RingChart(parts, total, centerValue, rtl, composer, updateChangedFlags(flags or 1))
}
