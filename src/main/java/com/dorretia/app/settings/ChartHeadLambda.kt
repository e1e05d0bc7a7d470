/*
 * Keeps every argument of one ChartHead call so that Compose can replay it when that scope
 * recomposes, adding the composer, a rebuilt changed mask and the captured defaults mask.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restart lambda that recomposes [ChartHead] with its captured arguments and default mask. */
class ChartHeadLambda(
    private val parts: ArrayList<ChartPart>,
    private val total: Long,
    private val centerValue: String,
    private val centerLabel: String,
    private val title: String,
    private val percent: Float?,
    private val rtl: Boolean,
    private val flags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changed value is dropped; the saved flags with bit 0 set go through
     * updateChangedFlags instead.
     */
    override fun invoke(composer: Composer, changed: Int) =
        ChartHead(parts, total, centerValue, centerLabel, title, percent, rtl, composer, updateChangedFlags(flags or 1), defaults)
}
