/*
 * Flips the audio flag of network c each time the toggle fires, then saves it and refreshes state.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AutoDl

class AutoDlAudioToggle(
    private val context: Context,
    private val c: Char,
    private val state: MutableState<AutoDl.Net>,
) : (Boolean) -> Unit {
    /**
     * The incoming Boolean is ignored, and the new value is the inverse of state.value.audio.
     */
    override fun invoke(
        ignored: Boolean,
    ) { autoDlPageSave(context, c, state, audio = !state.value.audio) }
}
