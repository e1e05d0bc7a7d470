package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restart lambda that recomposes [AutoDlPage] with its captured arguments. */
class AutoDlPageLambda(
    private val threshold: Char,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Ignores changed and reuses the captured flags with bit 0 set.
     */
    override fun invoke(composer: Composer, changed: Int) =
        AutoDlPage(threshold, composer, updateChangedFlags(flags or 1))
}
