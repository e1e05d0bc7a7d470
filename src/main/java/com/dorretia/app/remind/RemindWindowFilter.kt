package com.dorretia.app.remind

import androidx.compose.runtime.MutableLongState

/** Matches items at or after [windowStart] and before one day past [windowEnd]. */

internal class RemindWindowFilter(
    private val windowStart: MutableLongState,
    private val windowEnd: Long,
) : (RemItem) -> Boolean {
    /**
     * windowStart is read from the snapshot state on each call, so the filter follows changes to
     * it; the upper bound is exclusive, one day after windowEnd.
     */
    override fun invoke(r: RemItem): Boolean {
        return r.at >= windowStart.longValue &&
            r.at < windowEnd + 24L * 3_600_000L
    }
}
