/*
 * Sends the reader to a verse named in a text hit, bringing the pager back to page 0 before the
 * shared goTo moves the lists.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

/** Parses a "surah:verse" hit and navigates to it, first leaving pager page 1 for page 0. */
internal suspend fun GoToHit(
    hit: String?,
    pager: PagerState,
    pageList: LazyListState,
    wlist: LazyListState,
    list: LazyListState,
    pages: List<MushafPage>,
    ui: State<ReaderUi>,
) {
    // A null hit does nothing; for "2:255" the parts become s = 2 and v = 255, and any parts after
    // the second are ignored.
    hit?.split(':')?.map { it.toInt() }?.let { (s, v) ->
        if (pager.currentPage == 1) pager.scrollToPage(0)
        goTo(pager, pageList, wlist, list, pages, ui, s, v)
    }
}
