/*
 * Builds a handler that resets all AutoDl settings, sets open to false and bumps a counter.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.reader.AutoDl

private object ClearAutoDlPrefs : (Context, MutableState<Boolean>, MutableIntState) -> (() -> Unit) {
    override fun invoke(
        context: Context,
        open: MutableState<Boolean>,
        state: MutableIntState,
    ): () -> Unit { return fun() {
        AutoDl.reset(context)
        open.value = false
        // The counter is bumped after the reset, so anything keyed on it rereads the cleared
        // settings.
        state.intValue++
    } }
}
