/*
 * Reads the list's current layout to answer a query picked by classId: the key of the last (0) or
 * first (1) visible item with a String key containing ':', or the last visible index paired with
 * the total item count.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState

internal class ReaderVisibleItems(
    private val classId: Int,
    private val state: LazyListState,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            // Key of the last visible verse item
            0 -> state.layoutInfo.visibleItemsInfo
                .lastOrNull { (it.key as? String)?.contains(':') == true }
                ?.key as? String
            // Key of the first visible verse item
            1 -> state.layoutInfo.visibleItemsInfo
                .firstOrNull { (it.key as? String)?.contains(':') == true }
                ?.key as? String
            else -> {
                val layoutInfo = state.layoutInfo
                // With no visible items the index falls back to -1, so an empty list gives (-1,
                // 0).
                val last = layoutInfo.visibleItemsInfo.lastOrNull()
                (last?.index ?: -1) to layoutInfo.totalItemsCount
            }
        }
    }
}
