package com.dorretia.app.home

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

/** Holds the preview player and the id of the voice being previewed. */
class VoicePreview(private val c: Context) {
    private var player: MediaPlayer? = null
    /** Currently previewing id (null = none). */
    var id: Any? by mutableStateOf(null, neverEqualPolicy())   // null = none previewing

    fun stop() {
        // Release failures are ignored so player and id are always reset.
        try { player?.release() } catch (e: Exception) {}
        player = null
        // Under neverEqualPolicy this write notifies readers even when id was already null.
        id = null
    }
}
