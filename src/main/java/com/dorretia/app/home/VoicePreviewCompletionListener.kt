package com.dorretia.app.home

import android.media.MediaPlayer
import com.dorretia.app.adhan.AdhanService

/** On completion: kind 0 stops the [MediaPlayer] target, any other kind moves the [AdhanService] target on. */
class VoicePreviewCompletionListener(private val kind: Int, private val target: Any) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(self: MediaPlayer) {
        when (kind) {
            // A target that does not match kind throws ClassCastException; self is ignored.
            0 -> (target as MediaPlayer).stop()
            else -> (target as AdhanService).next()
        }
    }
}
