package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState

/** Jumps the reader to the position in [hit], given as two numbers separated by ':'. */
suspend fun scrollToHit(
    hit: String?,
    pager: DefaultPagerState,
    pageList: LazyListState,
    wlist: LazyListState,
    list: LazyListState,
    pages: List<PageData>,
    ui: MutableState<ReaderUi>,
) {
    if (hit == null) return
    // "2:255" gives s = 2 and a = 255. A non-numeric part throws NumberFormatException, and a
    // single part throws on destructuring.
    val (s, a) = hit.split(':').map { it.toInt() }
    if (pager.currentPage == 1) pager.scrollToPage(0) // go back to the first page before jumping
    goTo(pager, pageList, wlist, list, pages, ui, s, a)
}
