package com.dorretia.app.remind

import android.content.Context
import androidx.compose.runtime.MutableLongState
import com.dorretia.app.Graph
import kotlinx.coroutines.delay

/**
 * Never returns; it ends only when the calling coroutine is cancelled, which interrupts the delay.
 * The first tick comes 30 seconds after sync.
 */
internal suspend fun remindNowLoop(context: Context, now: MutableLongState) {
    // Sync the store once, then tick the clock every 30 seconds.
    RemindStore.sync(context.applicationContext)
    while (true) {
        delay(30_000)
        now.longValue = Graph.clock()
    }
}
