/*
 * A suspending function object that animates the given pager to its stored page, meant to be
 * launched from a coroutine scope.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState as DefaultPagerState
import kotlinx.coroutines.CoroutineScope

internal class VerseInfoPageScroll(
    private val pager: DefaultPagerState,
    private val page: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        pager.animateScrollToPage(page)
    }
}
