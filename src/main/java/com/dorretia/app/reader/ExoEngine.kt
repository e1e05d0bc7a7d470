package com.dorretia.app.reader

import android.content.Context
import android.content.Intent

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory

import com.dorretia.app.data.NetUsage

import kotlinx.coroutines.flow.update

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

/**
 * Audio player engine for verse-by-verse recitation playback.
 *
 * Uses ONE ExoPlayer; exo natively fires onPlaybackStateChanged(STATE_ENDED)
 * when the file finishes, which advances the recitation.
 *
 * Audio is managed as follows:
 *   - AudioAttributes: USAGE_MEDIA + CONTENT_TYPE_SPEECH
 *   - handleAudioFocus: true
 *   - setHandleAudioBecomingNoisy: true
 *   - WakeMode.NETWORK: keeps CPU + WiFi alive during streaming
 */
class ExoEngine(private val context: Context) {

    /**
     * One player serves the whole engine, and all HTTP goes through this OkHttp client so
     * NetUsage.interceptor sees every request.
     */
    val player: ExoPlayer = run {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(NetUsage.interceptor)
            .build()
        val httpFactory = OkHttpDataSource.Factory(client)
        // Each data source reads through AudioCache first and uses the network only on a miss.
        // DefaultDataSource also accepts local file and content URIs.
        val dataSourceFactory = DataSource.Factory {
            CacheDataSource.Factory()
                .setCache(AudioCache.get(context))
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, httpFactory))
                .createDataSource()
        }
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory()))
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true //= handleAudioFocus
            )
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
    }

    /** Player for the media session; next/previous commands go to [onNext] and [onPrev]. */
    val sessionPlayer: Player

    /** Bridge to update the controller state backend. */
    var listener: Recitation? = null

    /** Current URL loaded, so reopening it only refreshes metadata and seeks. */
    var url: String? = null
    /**
     * These do nothing until assigned, so session skip commands have no effect before the owner
     * sets them.
     */
    var onNext: () -> Unit = {}
    var onPrev: () -> Unit = {}

    init {
        // Opens the audio cache off the main thread.
        Thread {
            AudioCache.get(context)
        }.start()

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    // Without a listener there is no state to update or advance.
                    val l = listener ?: return
                    // A single word finished: back to idle, keeping the reciter.
                    if (l._state.value.word != null) {
                        l._state.update { PlayState(reciter = it.reciter) }
                        return
                    }
                    // Single-verse auto-advance.
                    if (l._state.value.key != null) {
                        // This runs only after the word case, so a finished word never advances
                        // the recitation.
                        l.advance()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                val l = listener ?: return
                // Errors are reported only while a verse or word is active; idle state is left
                // untouched.
                if (l._state.value.key != null || l._state.value.word != null) {
                    l._state.update { it.copy(playing = false, loading = false, problem = PlayProblem.Audio) }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                listener?._state?.update {
                    if (it.key != null || it.word != null) {
                        // Starting to play clears the loading flag. Pausing keeps it, so buffering
                        // still shows as loading.
                        it.copy(playing = isPlaying, loading = if (isPlaying) false else it.loading)
                    } else {
                        it
                    }
                }
            }
        })

        sessionPlayer = object : ForwardingPlayer(player) {
            // Next and previous are always advertised, even with a single media item, so session
            // controllers offer skip buttons.
            override fun getAvailableCommands(): Player.Commands = player.availableCommands.buildUpon().addAll(Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_PREVIOUS, Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM).build()
            // This is kept in step with getAvailableCommands above.
            override fun isCommandAvailable(command: Int) = command in setOf(Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_PREVIOUS, Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM) || player.isCommandAvailable(command)
            override fun seekToNext() { onNext() }
            override fun seekToPrevious() { onPrev() }
            override fun seekToNextMediaItem() { onNext() }
            override fun seekToPreviousMediaItem() { onPrev() }
        }
    }

    /**
     * Opens [url] at [startSec] seconds and plays it. When [url] is already loaded, only its
     * metadata is refreshed, and it seeks to [startSec] if [autoPlay] is set.
     */
    fun open(url: String, startSec: Double, autoPlay: Boolean, title: String, reciterName: String?) {
        val metadata = MediaMetadata.Builder().setTitle(title).setArtist(reciterName).build()
        val isSame = url == this.url
        // The loaded item is reused only when the player is not idle and has no error; otherwise
        // the item is rebuilt and prepared again.
        if (isSame && player.playbackState != Player.STATE_IDLE && player.playerError == null) {
            player.currentMediaItem?.let { item ->
                // Refresh the metadata shown by the media notification.
                player.replaceMediaItem(0, item.buildUpon().setMediaMetadata(metadata).build())
            }
            if (autoPlay) {
                // Seconds become milliseconds, truncated: 12.75 s becomes 12750 ms.
                player.seekTo(player.currentMediaItemIndex, (startSec * 1000).toLong())
            }
        } else {
            // The URL is stored before loading so the next open with it takes the reuse branch.
            this.url = url
            player.setMediaItem(
                MediaItem.Builder()
                    .setUri(url)
                    .setMediaMetadata(metadata)
                    .build(),
                (startSec * 1000).toLong()
            )
            player.prepare()
        }
        // This runs in both branches, whatever autoPlay is.
        player.play()
        // Any failure to start the service is ignored, since playback has already begun.
        try { context.startService(Intent(context, PlaybackService::class.java)) } catch (_: Exception) {}
    }
}
