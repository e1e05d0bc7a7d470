/*
 * Brings the verse that is playing into view on whichever pager page is shown, and scrolls only
 * when it has to.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import okhttp3.internal.itemIndex
import okhttp3.internal.pageOf

private suspend fun scrollToPlayingItem(
    pager: PagerState,
    pageList: LazyListState,
    wordList: LazyListState,
    mainList: LazyListState,
    state: MutableState<PlayState>,
    pages: List<Pair<Int, Int>>,
    ui: MutableState<ReaderUi>,
) {
    val p = state.value
    val key = p.key ?: return
    val (s, av) = key.split(':').map { it.toInt() }
    // Page 1 lists pages, so the target is the page holding the verse, and any partial visibility
    // is enough.
    if (pager.currentPage == 1) {
        val pi = pageOf(s, av, pages)
        if (pi < 0) return
        if (pageList.layoutInfo.visibleItemsInfo.none { it.index == pi }) pageList.animateScrollToItem(pi)
        return
    }
    // Page 2 scrolls the word list and any other page scrolls the main list. There the item must
    // lie fully inside the viewport, or the list animates to it.
    val vs = if (pager.currentPage == 2) wordList else mainList
    val index = itemIndex(ui.value, s, av).takeIf { it >= 0 } ?: return
    val layoutInfo = vs.layoutInfo
    val visibleItem = layoutInfo.visibleItemsInfo.find { it.index == index }
    val isVisible = visibleItem?.let {
        val offset = it.offset
        offset >= layoutInfo.viewportStartOffset && offset + it.size <= layoutInfo.viewportEndOffset
    } ?: false
    if (isVisible) return
    vs.animateScrollToItem(index)
}
