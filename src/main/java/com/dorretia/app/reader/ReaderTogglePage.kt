/*
 * From page 2 this animates to page 0; from any other page it animates to page 2.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState

class ReaderTogglePage(private val pager: PagerState) {
    suspend fun run() {
        val p = if (pager.currentPage == 2) 0 else 2
        pager.animateScrollToPage(p)
    }
}
