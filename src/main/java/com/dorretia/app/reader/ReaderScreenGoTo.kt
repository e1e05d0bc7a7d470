/*
 * Holds the pager, the three list states, the loaded pages and the UI state given at construction,
 * and hands them with the start page and anchor index to goTo when run is called. Because run
 * suspends, it must be called from a coroutine.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

// Coroutine body that moves the reader to the given page/ayah through goTo.
internal class ReaderScreenGoTo(
    private val startPage: Int, private val anchorIndex: Int,
    private val pager: PagerState, private val pageList: LazyListState,
    private val wlist: LazyListState, private val list: LazyListState, private val pages: MutableList<QuranPage>,
    private val uiState: MutableState<ReaderUiState>,
) {
    /**
     * Passes the arguments in goTo's parameter order: the states first, then startPage and
     * anchorIndex.
     */
    suspend fun run() = goTo(pager, pageList, wlist, list, pages, uiState, startPage, anchorIndex)
}
