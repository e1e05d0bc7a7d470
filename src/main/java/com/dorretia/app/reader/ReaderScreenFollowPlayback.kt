package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

/**
 * While playback runs, keep the playing ayah in view — in whichever reading
 * mode is active (page view / words view). Only scrolls when the item is
 * outside the viewport.
 */
suspend fun followPlayback(pager: PagerState, pageList: LazyListState, wlist: LazyListState, list: LazyListState, play: State<PlayState>, pages: List<MushafPage>, ui: State<ReaderUi>) {
    val item = play.value.key ?: return
    // Keys must be "surah:verse" with integer parts; otherwise parsing or destructuring throws.
    val (s, v) = item.split(":").map { it.toInt() }
    if (pager.currentPage == 1) {
        val ti = pageOf(s, v, pages)
        if (ti < 0) return
        // In page view, a partly visible page already counts as in view.
        if (pageList.layoutInfo.visibleItemsInfo.any { it.index == ti }) return
        pageList.animateScrollToItem(ti)
        return
    }
    val state = if (pager.currentPage == 2) wlist else list
    val ai = itemIndex(ui.value, s, v)
    if (ai < 0) return
    val li = state.layoutInfo
    val vi = li.visibleItemsInfo.firstOrNull { it.index == ai }
    // Other views require the whole item in the viewport. For example, offset 100 and size 50 with
    // the viewport ending at 120 gives 150, which is past 120, so it scrolls.
    if (vi != null && vi.offset >= li.viewportStartOffset && vi.offset + vi.size <= li.viewportEndOffset) return
    state.animateScrollToItem(ai)
}
