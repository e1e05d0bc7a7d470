/*
 * Builds a handler that wipes the netusage preferences, restamps since with the current time, sets
 * open to false and bumps a counter.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dorretia.app.data.NetUsage

internal object ClearNetUsage : (Context, MutableState<Boolean>, MutableIntState) -> (() -> Unit) {
    override fun invoke(
        context: Context,
        open: MutableState<Boolean>,
        state: MutableIntState,
    ): () -> Unit { return fun() {
        // Holding NetUsage.lock keeps the wipe and the new since stamp together relative to other
        // code locking it.
        synchronized(NetUsage.lock) {
            // The editor applies clear before its puts, so since survives while every other key is
            // removed.
            context.getSharedPreferences("netusage", Context.MODE_PRIVATE).edit().clear()
                .putLong("since", System.currentTimeMillis()).apply()
        }
        open.value = false
        state.intValue++
    } }
}
