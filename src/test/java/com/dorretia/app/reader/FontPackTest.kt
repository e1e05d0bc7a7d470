/*
 * Checks that FontPack downloads per-page fonts from the site into fonts/v2 under filesDir. stop
 * must cancel the job and clear the running state at once, and the file count must stay fixed once
 * the cancelled job has ended. The site address is saved before start. The job is captured before
 * stop, because stop leaves FontPack.job null.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontPackTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun waitUntil(what: () -> Boolean) {
        // This polls every 20 ms and fails with "timed out" after 20 s, so a stuck download cannot
        // hang the test.
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun thePageFontsComeFromTheSiteAndTheDownloadStops() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        FontPack.start(ctx)
        waitUntil { FontPack.state.value.done >= 3 }
        assertTrue(FontPack.state.value.running)
        val job = FontPack.job!!
        FontPack.stop(ctx)
        assertNull(FontPack.job)
        assertFalse(FontPack.state.value.running)
        // A page already being fetched may still land (up to four run at once, in no set order);
        // once the cancelled download has ended, nothing more comes.
        runBlocking { withTimeout(20_000) { job.join() } }
        // The count is taken only after join, once any page in flight has landed, and 300 ms later
        // the same count shows nothing more was written.
        val kept = FontPack.count(ctx)
        Thread.sleep(300)
        assertEquals(kept, FontPack.count(ctx))
        // At least the three pages waited for must be kept, and fewer than all 604.
        assertTrue(kept in 3 until 604)
        assertEquals(0, FontPack.state.value.failed)
        // Files are named p<page>.ttf, so p604.ttf gives 604, and every page must fall in 1..604
        // and be non-empty.
        val pages = File(ctx.filesDir, "fonts/v2").listFiles()!!.map { it.name.removePrefix("p").removeSuffix(".ttf").toInt() }
        assertTrue(pages.all { it in 1..604 && File(ctx.filesDir, "fonts/v2/p$it.ttf").length() > 0 })
    }
}
