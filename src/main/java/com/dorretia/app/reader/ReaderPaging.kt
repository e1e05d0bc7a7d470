/*
 * Asks the model to load more parts once the pager gets close to its last chunk.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState

/** When the pager nears its end, extend the loaded parts so the next appears ahead of time. */
internal suspend fun extendNearEnd(pagerState: PagerState, chunks: List<MushafPage>, model: ReaderModel, versesOf: (Int) -> Int) {
    // With 10 chunks, this fires on pages 8 and 9.
    if (pagerState.currentPage >= chunks.size - 2) model.extend(versesOf)
}
