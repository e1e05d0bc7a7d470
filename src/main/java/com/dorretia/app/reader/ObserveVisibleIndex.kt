/*
 * Runs a suspending reader for each new first visible item index of a list, cancelling any run
 * that is still going.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/** Observes the first visible index of [state] and hands each distinct value to [onRead], cancelling
 * the previous call when a new value arrives. */
private suspend fun ObserveVisibleIndex(state: LazyListState, onRead: suspend (Int) -> Unit) {
    // snapshotFlow re-reads the index on state changes, and distinctUntilChanged stops scrolls
    // within one item from restarting onRead.
    snapshotFlow { state.firstVisibleItemIndex }.distinctUntilChanged().collectLatest { onRead(it) }
}
