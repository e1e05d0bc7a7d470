/*
 * Holds the pair s and a with every pager and list state, so the jump can run later as a single
 * suspend call to goTo.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState

class ReaderGoToTask(
    private val s: Int,
    private val a: Int,
    private val pager: DefaultPagerState,
    private val pageList: LazyListState,
    private val wlist: LazyListState,
    private val list: LazyListState,
    private val pages: List<Any>,
    private val ui: MutableState<ReaderUi?>
) {
    suspend fun run() {
        goTo(pager, pageList, wlist, list, pages, ui, s, a)
    }
}
