package com.dorretia.app.reader

import android.content.Context
import com.dorretia.app.Graph
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * State.done is the count of font files on disk, not how many pages this run handled, so files
 * from earlier runs are included.
 */
object FontPack {
    data class State(val done: Int = 0, val running: Boolean = false, val failed: Int = 0) {
        /** The share of the 604 pages on disk, for the settings' progress bar. */
        val fraction: Float get() = progress(done)
    }
    val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()
    // App-lifetime scope, not tied to any screen.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var job: Job? = null

    /**
     * Gives 0 when the fonts directory does not exist yet.
     */
    fun count(c: Context) = File(c.filesDir, "fonts/v2").listFiles { f -> f.name.endsWith(".ttf") }?.size ?: 0

    fun start(app: Context) {
        // A second call while a download is running is ignored. A later call resumes with only the
        // pages still missing.
        if (job?.isActive == true) return
        job = scope.launch {
            val data = ReaderData(app, Graph.site(app))
            // At most 4 page fetches run at once.
            val gate = Semaphore(4)
            val failed = AtomicInteger()
            // Only pages whose font file is not on disk yet.
            val jobs = (1..604).filterNot { File(app.filesDir, "fonts/v2/p$it.ttf").isFile }
                .map { p ->
                    launch {
                        gate.withPermit {
                            // A null from pageFont counts as a failure. done is then re-read from
                            // disk, not incremented.
                            if (data.pageFont(p) == null) failed.incrementAndGet()
                            _state.value = State(count(app), running = true, failed = failed.get())
                        }
                    }
                }
            jobs.joinAll()
            // Runs only after every page job has finished, so running is false only at the true
            // end.
            _state.value = State(count(app), running = false, failed = failed.get())
        }
    }

    /** Done pages as a share of the 604, at most 1. */
    fun progress(done: Int): Float = (done.toFloat() / 604).coerceIn(0f, 1f)

    /** Cancels a running download; the state goes back to the count of pages on disk. */
    fun stop(c: Context) {
        job?.cancel()
        job = null
        _state.value = State(count(c.applicationContext))
    }
}
