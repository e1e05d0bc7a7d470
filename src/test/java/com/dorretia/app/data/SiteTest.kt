/*
 * Exercises Site's disk cache, retries and mapping of failures to Problem values against
 * StandIn.site. Each test builds Sites over one DiskCache directory, with a clock set by hand and
 * a delay that only records the waits asked for, so backoff runs without sleeping. JUnit builds a
 * new instance for each test, so now, waits and the directory start afresh. Hit counts on
 * StandIn.site are shared, so they are read relative to a starting value.
 */
package com.dorretia.app.data

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.dorretia.app.StandIn

class SiteTest {
    private val stand = StandIn.site
    private val waits = mutableListOf<Long>()
    private var now = 1_000_000L
    private val dir: File = Files.createTempDirectory("site").toFile()

    private fun site(base: String = stand.base) = Site(DiskCache(dir), base, clock = { now }, delay = { waits += it })
    private fun hits(path: String) = stand.hits[path]?.get() ?: 0

    private val latest = "/api/app/latest?platform=android&code=1072"

    @Test
    fun freshCopyIsServedWithoutARequestAndStaleOneRefetched() = runBlocking {
        val before = hits("/api/app/latest")
        val first = site().get(latest, maxAgeMs = 60_000)
        assertEquals(1083, JSONObject(first.body).getJSONObject("latest").getInt("code"))
        now += 30_000
        // The files are dated 30 s back, so at the next get the copy is 30 s old. That is inside
        // maxAgeMs, so no request is made.
        dir.listFiles()!!.forEach { it.setLastModified(now - 30_000) }
        site().get(latest, maxAgeMs = 60_000)
        assertEquals(before + 1, hits("/api/app/latest"))
        // At 90 s old the copy is past the 60 s limit and is fetched again.
        now += 60_000
        site().get(latest, maxAgeMs = 60_000)
        assertEquals(before + 2, hits("/api/app/latest"))
    }

    @Test
    fun retriesBackOffThenAStaleCopyComesBack() = runBlocking {
        site().get(latest)
        // Nothing listens on the closed port: every try is Offline.
        val dead = java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        val got = site(dead).get(latest, attempts = 3)
        // Three tries need two waits, doubling from 500 ms.
        assertEquals(listOf(500L, 1000L), waits)
        assertTrue(got.stale)
        assertEquals(1083, JSONObject(got.body).getJSONObject("latest").getInt("code"))
        val none = runCatching { site(dead).get("/api/app/other", attempts = 2) }.exceptionOrNull() as SiteException
        assertEquals(Problem.Offline, none.problem)
    }

    @Test
    fun statusMapsToProblemAndNotFoundStopsRetrying() = runBlocking {
        val missing = runCatching { site().get("/api/app/nothing-here", attempts = 3) }.exceptionOrNull() as SiteException
        assertEquals(Problem.NotFound, missing.problem)
        // NotFound ends the retries at once, with no wait.
        assertEquals(emptyList<Long>(), waits)
        // A request the stand-in can't answer (no code) is its server error.
        val broken = runCatching { site().get("/api/app/latest?platform=android", attempts = 2) }.exceptionOrNull() as SiteException
        assertEquals(Problem.Server, broken.problem)
        assertEquals(listOf(500L), waits)
    }

    @Test
    fun loadParsesAndTurnsAParseFailureIntoBadData() = runBlocking {
        val ok = site().load(latest, 0L) { JSONObject(it).getJSONObject("latest").getString("name") }
        // Ready holds the parsed name, false because the copy is not stale, and the 0L that was
        // passed in.
        assertEquals(Load.Ready("1.0.0-alpha.83", false, 0L), ok)
        val bad = site().load(latest, 0L) { JSONObject(it).getJSONObject("nothing") }
        assertEquals(Load.Failed(Problem.BadData), bad)
        assertEquals(Load.Failed(Problem.NotFound), site().load("/api/app/nothing-here", 0L) { it })
    }
}
