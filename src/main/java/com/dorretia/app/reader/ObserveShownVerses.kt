/*
 * When the first visible page changes, the reader maps it to its mushaf page, looks up that page's
 * words and notes them on the model.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/** Notes on [model] the verses of the page first visible in [shownList]. */
private suspend fun ObserveShownVerses(shownList: LazyListState, model: ReaderModel, versesOf: (Int) -> List<QuranWord>?) {
    // A page whose words are not yet available is skipped.
    snapshotFlow { shownList.firstVisibleItemIndex }.collect { versesOf(model.span.mushafPageAt(it))?.let(model::note) }
}
