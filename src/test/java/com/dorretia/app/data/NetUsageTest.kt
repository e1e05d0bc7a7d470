/*
 * Checks that NetUsage counts Site traffic, and that UsageCountedBody reports a body's size
 * exactly once. The report comes whether the body is read to its end or closed early.
 */
package com.dorretia.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetUsageTest {
    @Test
    fun siteCallsAreCountedAsApiUntilReset() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        NetUsage.app = app
        val site = Site(DiskCache(Files.createTempDirectory("site").toFile()), StandIn.site.base)
        val body = site.get("/api/app/latest?platform=android&code=1072").bytes
        // Picks the one counter whose key has 't' as its second character. Slot 0 is at least the
        // body's size, and slot 2 counts one call.
        val api = NetUsage.load(app).n.filterKeys { it[1] == 't' }.values.single()
        assertTrue(api[0] >= body.size)
        assertTrue(api[1] > 0)
        assertEquals(1L, api[2])
        NetUsage.app = null
    }

    @Test
    fun aBodyIsCountedOnceWhetherReadToItsEndOrClosedEarly() {
        val got = mutableListOf<Long>()
        val whole = UsageCountedBody("{}".toResponseBody()) { got += it }
        whole.source().readUtf8()
        whole.source().exhausted()
        whole.close()
        val part = UsageCountedBody("{\"a\":1}".toResponseBody()) { got += it }
        part.source().readByte()
        part.close()
        // The first body reports 2 bytes for "{}". The second reports 7, the whole of {"a":1},
        // even though only one byte was read.
        assertEquals(listOf(2L, 7L), got)
    }
}
