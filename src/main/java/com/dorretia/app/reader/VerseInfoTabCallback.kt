/*
 * Both classId branches do the same thing. When pair is null, nothing is reported and Unit is
 * still returned. Otherwise, the pair's two parts go to onSelect unchanged, along with the tab at
 * the pager's current page.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState as DefaultPagerState

// Reports the selected verse together with the tab currently shown in the pager.
internal class VerseInfoTabCallback(
    private val pair: Pair<*, *>?,
    private val onSelect: (Any?, Any?, Any?) -> Unit,
    private val pagerState: DefaultPagerState,
    private val classId: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                if (pair != null) {
                    // currentPage must index a valid InfoTab entry. A page beyond the last tab
                    // throws here.
                    val tab = InfoTab.entries[pagerState.currentPage]
                    onSelect(pair.first, pair.second, tab)
                }
                return Unit
            }

            else -> {
                if (pair != null) {
                    val tab = InfoTab.entries[pagerState.currentPage]
                    onSelect(pair.first, pair.second, tab)
                }
                return Unit
            }
        }
    }
}
