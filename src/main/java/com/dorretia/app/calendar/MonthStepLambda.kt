package com.dorretia.app.calendar

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** variant صفر به ماه قبل می‌رود و بقیه به ماه بعد. */
internal class MonthStep(
    private val month: CalMonth,
    private val dir: MutableIntState,
    private val ym: MutableState<Pair<Int, Int>>,
    private val selected: MutableState<String?>,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        // Any variant other than 0, including negatives, goes to the next month with direction 1.
        when (variant) {
            0 -> go(dir, ym, selected, month.prev, -1)
            else -> go(dir, ym, selected, month.next, 1)
        }
    }
}
