/*
 * Flips the on flag of network c. The file also holds the save helper that the audio and max
 * handlers call.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AutoDl

class AutoDlOnToggle(
    private val context: Context,
    private val c: Char,
    private val state: MutableState<AutoDl.Net>,
) : (Boolean) -> Unit {
    override fun invoke(
        ignored: Boolean,
    ) { 
        // The incoming Boolean is ignored, and the new flag is the inverse of state.value.on.
        autoDlPageSave(context, c, state, on = !state.value.on)
    }
}

/** Stores the changed fields of network [c] and reads them back into [state]. */
internal fun autoDlPageSave(
    context: Context, c: Char, state: MutableState<AutoDl.Net>,
    on: Boolean? = null, audio: Boolean? = null, max: Long? = null,
) {
    AutoDl.set(context, c, on, audio, max)
    // Reading back after set makes state show what AutoDl.get returns rather than the arguments.
    state.value = AutoDl.get(context, c)
}
