package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private object ClearAutoDlPrefs : (Context, MutableState<Boolean>, MutableIntState) -> (() -> Unit) {
    override fun invoke(
        context: Context,
        open: MutableState<Boolean>,
        state: MutableIntState,
    ): () -> Unit { return fun() {
        // This removes on, audio and max for m, w and r, nine keys, and keeps any other key in
        // "autodl".
        context.getSharedPreferences("autodl", Context.MODE_PRIVATE).edit().apply {
            "mwr".forEach { net -> listOf("on", "audio", "max").forEach { remove("$net.$it") } }
        }.apply()
        open.value = false
        // Bumping the counter invalidates readers after the dialog closes.
        state.intValue++
    } }
}
