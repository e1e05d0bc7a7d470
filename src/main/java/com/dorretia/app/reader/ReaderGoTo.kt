/*
 * Passes a jump request, together with every pager and list state, the page list, the UI state and
 * both position values, unchanged to goTo.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun readerGoTo(pager: PagerState, pageList: LazyListState, wlist: LazyListState, list: LazyListState, pages: List<MushafPage>, uiDelegate: MutableState<ReaderUi>, s: Int, v: Int) = goTo(pager, pageList, wlist, list, pages, uiDelegate, s, v)
