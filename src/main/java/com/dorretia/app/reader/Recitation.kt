package com.dorretia.app.reader

import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.abs

// The recitation controller. Whole-chapter reciters are played as slices of the
// chapter file, cut by the per-chapter timings; other reciters get one file per
// verse. Each verse repeats `reps` times and the whole range `rounds` times.
class Recitation(
    private val base: String,
    private val scope: CoroutineScope,
    private val engine: ExoEngine,
    private val timings: suspend (reciterId: Int, s: Int) -> Map<Int, Pair<Double, Double>>?,
    private val label: (s: Int, v: Int) -> String,
) {
    // When false, progress is not driven by this class's own ticker
    private val autoTick = true

    internal val _state = MutableStateFlow(PlayState())
    val state: StateFlow<PlayState> = _state.asStateFlow()

    var reciter: Reciter? = null
        set(r) { field = r; _state.update { it.copy(reciter = r) }; if (_state.value.key != null) load(true) }

    internal var queue: List<String> = emptyList()
    private var index = 0
    private var first = 0
    internal var reps = 1
    internal var rounds = 1
    private var rep = 1
    private var round = 1
    private var bismDone = false
    private var start = 0.0
    private var end = 0.0
    private var loadJob: Job? = null
    private var ticker: Job? = null

    // Wired synchronously at construction.
    init {
        engine.listener = this
    }

    // One ticker reads the segment position, updates progress and calls
    // advance() when the slice ends.
    private fun startTicker() {
        if (!autoTick) return
        // Only one ticker runs; later loads reuse it.
        if (ticker?.isActive == true) return
        ticker = scope.launch {
            while (isActive) {
                delay(100)
                val s = _state.value
                if (s.key != null && !s.bism) {
                    val pos = engine.player.currentPosition / 1000.0
                    // A slice is set only for whole-chapter reciters. Example: start 12.0, end
                    // 18.0, pos 15.0 gives progress 0.5.
                    if (end > start) {
                        _state.update { it.copy(progress = ((pos - start) / (end - start)).toFloat().coerceIn(0f, 1f)) }
                        // A paused player at the slice end does not advance.
                        if (engine.player.isPlaying && pos >= end) advance()
                    } else {
                        // An unknown or zero duration leaves progress unchanged.
                        val dur = engine.player.duration.takeIf { it > 0 && it != C.TIME_UNSET }?.div(1000.0) ?: 0.0
                        if (dur > 0) _state.update { it.copy(progress = (pos / dur).toFloat().coerceIn(0f, 1f)) }
                    }
                }
            }
        }
    }

    /**
     * Keys are "surah:verse" strings; each verse repeats reps times, then the range from `from` to
     * `to` repeats rounds times.
     */
    fun start(keys: List<String>, from: String, to: String?, reps: Int, rounds: Int) {
        // An unknown `from` gives -1 from indexOf, so playback starts at the first key.
        var i = keys.indexOf(from).coerceAtLeast(0)
        // An unknown `to` or one before `from` plays through to the last key.
        val e = if (to != null) keys.indexOf(to).takeIf { it >= i } ?: keys.lastIndex else keys.lastIndex
        // The queue keeps keys before `from` so prev() can step back past it; first marks where
        // each round restarts. toList() copies, so later changes to keys are not seen.
        queue = keys.subList(0, e + 1).toList(); index = i; first = i
        // Clamped to 1..99, so zero or negative counts still play once.
        this.reps = reps.coerceIn(1, 99); this.rounds = rounds.coerceIn(1, 99)
        rep = 1; round = 1; bismDone = false
        load(true)
    }

    /**
     * Sets bismDone so stepping back skips the bismillah; at index 0 it replays the current verse.
     */
    fun prev() { if (_state.value.key == null) return; if (index > 0) index--; rep = 1; bismDone = true; load(true) }
    // Advance by one verse; stops past the end of the queue
    fun next() {
        if (_state.value.key == null) return
        if (index + 1 < queue.size) { index++; rep = 1; bismDone = false; load(true) } else stop()
    }

    // The current item ended: play the verse after its bismillah, repeat the
    // verse, move to the next one, or start the next round from the first verse.
    fun advance() {
        // The bismillah step keeps the same index, so the verse itself plays next.
        if (_state.value.bism) { bismDone = true; load(false); return }
        // Repeats set bismDone, so the bismillah plays only before the first repetition.
        if (rep < reps) { rep++; bismDone = true; load(true); return }
        rep = 1
        if (index + 1 >= queue.size) {
            if (round >= rounds) { stop(); return }
            // A new round makes the bismillah eligible again.
            round++; index = first; bismDone = false; load(true); return
        }
        index++; bismDone = false; load(false)
    }

    // fromUser=false on an automatic advance, which may keep the running playback
    private fun load(fromUser: Boolean) {
        // Cancels an earlier load so its result cannot overwrite this one.
        loadJob?.cancel()
        // An empty queue, as after playWord, stops playback.
        val k = queue.getOrNull(index) ?: return stop()
        // A key without two numeric parts throws here.
        val (s, v) = k.split(':').map { it.toInt() }
        // Without a reciter, the key is still shown, with NoReciter and no playback.
        val r = reciter ?: return _state.update {
            it.copy(key = k, playing = false, loading = false, bism = false, problem = PlayProblem.NoReciter)
        }
        _state.update { it.copy(rep = rep, reps = reps, round = round, rounds = rounds) }
        // The bismillah is its own step before verse 1 (not for surahs 1 and 9,
        // nor for reciters whose verse 1 already carries it), once per item
        val bism = v == 1 && s != 1 && s != 9 && !r.bism && !bismDone
        // Clearing the slice makes the ticker use file duration until a slice is set.
        start = 0.0; end = 0.0
        _state.update { it.copy(key = k, loading = true, bism = bism, problem = null, progress = 0f) }
        loadJob = scope.launch {
            val title = label(s, v)
            if (bism) {
                start = 0.0; end = 0.0
                // Whole-chapter reciters share one bismillah file; others use their own 1:1
                // recording.
                val url = if (r.whole) "$base/api/reader/audio-file?k=b"
                          else "$base/api/reader/audio-file?k=q&id=${r.id}&s=1&v=1"
                engine.open(url, 0.0, true, title, r.name); return@launch
            }
            if (!r.whole) {                              // per-verse reciter: a single item
                start = 0.0; end = 0.0
                engine.open("$base/api/reader/audio-file?k=q&id=${r.id}&s=$s&v=$v", 0.0, true, title, r.name)
                startTicker(); return@launch
            }
            // Whole-chapter reciter: play the chapter file from the verse's timing
            val ts = timings(r.id, s)
            val t = ts?.get(v)
            // The key stays set, so toggle() sees the problem and retries.
            if (t == null) {                             // verse has no timing: stop
                engine.url = null
                engine.player.apply { stop(); clearMediaItems() }
                _state.update { it.copy(playing = false, loading = false, problem = PlayProblem.NoTiming) }
                return@launch
            }
            val (s0, e0) = t
            // On an automatic advance while already playing close to this
            // slice's start, keep the running playback instead of re-preparing.
            val resume = !fromUser && engine.player.isPlaying && abs(engine.player.currentPosition / 1000.0 - s0) < 1.5
            // Set before open so the ticker measures against the new slice.
            start = s0; end = e0
            engine.open(
                "$base/api/reader/audio-file?k=q&id=${r.id}&s=$s&v=0",
                s0, !resume, title, r.name)
            if (engine.player.isPlaying) _state.update { it.copy(playing = true, loading = false) }
            startTicker()
        }
    }

    fun toggle() {
        val s = _state.value
        if (s.key == null) return
        // With a problem shown, play becomes a reload.
        if (s.problem != null) retry()
        else if (s.playing) engine.player.pause()
        else {
            // Replay from the start once the item has ended
            if (engine.player.playbackState == Player.STATE_ENDED) engine.player.seekTo(0)
            engine.player.play()
        }
    }

    fun stop() {
        loadJob?.cancel(); ticker?.cancel()
        engine.url = null
        engine.player.apply { stop(); clearMediaItems() }
        // Resets everything but the chosen reciter.
        _state.update { PlayState(reciter = it.reciter) }
    }

    // Plays a single word (k=w): no ticker, takes over the same player and
    // clears the verse queue.
    fun playWord(s: Int, v: Int, w: Int) {
        // The queue is emptied so a later load() stops instead of resuming verses.
        loadJob?.cancel(); ticker?.cancel(); queue = emptyList()
        _state.update { PlayState(loading = true, reciter = it.reciter,
            word = "$s:$v:$w") }
        engine.open("$base/api/reader/audio-file?k=w&s=$s&v=$v&w=$w", 0.0, true, label(s, v), "")
    }

    /**
     * Reloads the current verse as a user action, with a fresh start.
     */
    fun retry() { if (_state.value.key == null) return; load(true) }
}
