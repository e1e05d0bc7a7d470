/*
 * Animates the pager to page 1, which ReaderPagerSync treats as reading mode.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState

class ReaderScrollToMiddle(private val pager: PagerState) {
    suspend fun run() {
        pager.animateScrollToPage(1)
    }
}
