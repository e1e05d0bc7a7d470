package com.dorretia.app.reader

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecitationTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /** Lets the players and the recitation run until [done], at most 30 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Plays [keys] from [from] to [to] and lists each step as it is reached: key, "b" for the bismillah or "#rep", "@round". */
    private fun play(rec: Recitation, keys: List<String>, from: String, to: String, reps: Int, rounds: Int): List<String> {
        val played = mutableListOf<String>()
        rec.start(keys, from, to, reps, rounds)
        runUntil {
            val s = rec.state.value
            val step = s.key + (if (s.bism) "b" else "#${s.rep}") + "@${s.round}"
            // Not only while playing: on a loaded machine a short slice can start and end between two looks.
            if (s.key != null && played.lastOrNull() != step) played += step
            s.key == null
        }
        return played
    }

    @Test
    fun aRangeWithRepeatsAndRoundsPlaysInTurnThenStops() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        val rec = Graph.recitation(ctx)
        val keys = listOf("112:1", "112:2", "112:3", "112:4")
        // One file a verse: the bismillah is a step of its own before verse 1.
        rec.reciter = Reciter(1, "one", "murattal", whole = false, bism = false, wbw = true)
        assertEquals(listOf("112:1b@1", "112:1#1@1", "112:1#2@1", "112:2#1@1", "112:2#2@1"),
            play(rec, keys, "112:1", "112:2", reps = 2, rounds = 1))
        // Slices of the whole surah's file, cut by its timings.
        rec.reciter = Reciter(2, "two", "mujawwad", whole = true, bism = true, wbw = false)
        assertEquals(listOf("112:3#1@1", "112:4#1@1", "112:3#1@2", "112:4#1@2"),
            play(rec, keys, "112:3", "112:4", reps = 1, rounds = 2))
        assertEquals(null, rec.state.value.problem)
    }

    @Test
    fun aMissingFileIsAnAudioProblemAndAMissingTimingANoTimingOne() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        val rec = Graph.recitation(ctx)
        // Surah 2 has 286 verses: the site has no file and no timing for a verse 290.
        rec.reciter = Reciter(1, "one", "murattal", whole = false, bism = false, wbw = true)
        rec.start(listOf("2:290"), "2:290", null, reps = 1, rounds = 1)
        runUntil { rec.state.value.problem != null }
        assertEquals(PlayProblem.Audio, rec.state.value.problem)
        rec.reciter = Reciter(2, "two", "mujawwad", whole = true, bism = true, wbw = false)
        runUntil { rec.state.value.problem != null }
        assertEquals(PlayProblem.NoTiming, rec.state.value.problem)
        assertEquals("2:290", rec.state.value.key)
    }
}
