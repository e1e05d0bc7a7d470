package com.dorretia.app.home

import android.media.MediaPlayer

/** Starts playback as soon as the player is prepared. */
class VoicePreviewPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(it: MediaPlayer) {
        // Runs after preparation completes, when starting playback is valid.
        it.start()
    }
}
