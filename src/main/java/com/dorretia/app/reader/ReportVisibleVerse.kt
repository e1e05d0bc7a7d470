package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Reports the first visible verse once the reader has rested on it. The delay means a
 * fast fling over the list reports nothing on the way.
 */
@Composable
internal fun ReportVisibleVerse(state: LazyListState, onRead: (surah: Int, ayah: Int) -> Unit) {
    LaunchedEffect(state, onRead) {
        snapshotFlow {
            state.layoutInfo.visibleItemsInfo
                .firstOrNull { (it.key as? String)?.contains(':') == true }
                ?.key as? String
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collectLatest {
                delay(1_500)
                val parts = it.split(':')
                onRead(parts[0].toInt(), parts[1].toInt())
            }
    }
}
