/*
 * Turns a finished horizontal drag into month navigation by summing the drag distance and, on
 * release, calling go with the month's next or prev target.
 */
package com.dorretia.app.calendar

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** کشیدن افقی تقویم، بسته به جهت، ماه بعد یا قبل را نشان می‌دهد. */
public suspend fun PointerInputScope.detectMonthDrag(
    month: CalMonth,
    dir: MutableIntState,
    ym: MutableState<Pair<Int, Int>>,
    selected: MutableState<String?>,
) {
    // Reset per gesture; a negative total calls go with next and 1, a positive one with prev and
    // -1, and exactly zero does nothing.
    var drag = 0f
    detectHorizontalDragGestures(
        onDragStart = { drag = 0f },
        onDragEnd = {
            if (drag < 0f) go(dir, ym, selected, month.next, 1)
            else if (drag > 0f) go(dir, ym, selected, month.prev, -1)
        },
        onHorizontalDrag = { _, amount -> drag += amount },
    )
}
