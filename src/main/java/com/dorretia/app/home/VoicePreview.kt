package com.dorretia.app.home

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import com.dorretia.app.Graph
import com.dorretia.app.R
import com.dorretia.app.adhan.Voice
import com.dorretia.app.adhan.sitePath

/** Holds the preview player and the id of the voice being previewed. */
class VoicePreview(val c: Context) {
    var player: MediaPlayer? = null
    /** Currently previewing id (null = none). */
    var id: Any? by mutableStateOf(null, neverEqualPolicy())   // null = none previewing

    fun stop() {
        // Release failures are ignored so player and id are always reset.
        try { player?.release() } catch (e: Exception) {}
        player = null
        // Under neverEqualPolicy this write notifies readers even when id was already null.
        id = null
    }

    fun play(v: Voice) {
        val vp = this
        // Tapping the voice that is already playing only stops it
        if (vp.id == v.id) {
          vp.stop()
          return
        }
        // Any earlier preview is stopped before a new player is built, so vp only ever drives one
        // preview at a time.
        vp.stop()
        val src = v.src
        // The built-in voice plays the packaged raw resource, so rel is null. Any other src must
        // map through sitePath, or the tap does nothing more, since the stop above has already
        // run.
        val rel: String? = if (src == "builtin:adhan_default") null else (sitePath(src) ?: return)
        try {
          val p = MediaPlayer()
          val c = vp.c
          // The site base has its trailing slashes trimmed before rel is appended, so the base
          // never adds a doubled slash.
          if (rel != null) p.setDataSource(c, android.net.Uri.parse(Graph.site(c).baseUrl.trimEnd('/') + rel))
          else c.resources.openRawResourceFd(R.raw.adhan_default).use { afd -> p.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) }
          // Playback starts only after the asynchronous prepare completes, and the player is
          // released and the previewing id cleared when it finishes.
          p.setOnPreparedListener { it.start() }; p.setOnCompletionListener { if (vp.player === p) vp.stop() else p.release() }
          p.prepareAsync()
          // Storing the player and voice id is what lets a second tap on the same voice take the
          // stop-only path.
          vp.player = p; vp.id = v.id
        } catch (_: Exception) { vp.stop() }
    }

    /** Called when the sheet leaves composition: the player is released. */
    fun dispose() = stop()
}
