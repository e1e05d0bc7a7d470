package com.dorretia.app

import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.aquid.AquidClient
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashLogTest {
    @Test
    fun crashesAreKeptFiveAndUploadedOnceWithTheInstallsId() = runBlocking {
        val app: AyateApp = ApplicationProvider.getApplicationContext()
        StandIn.point(app)
        var passedOn = 0
        // The lambda stands in for the previous default handler; counting its calls shows each
        // crash is passed on.
        val handler = CrashHandler(app) { _, _ -> passedOn++ }
        for (i in 1..7) { handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom $i")); Thread.sleep(3) }
        assertEquals(7, passedOn)
        val files = CrashLog.all(app)
        assertEquals(5, files.size)
        // The first file holds the last crash, so the list runs newest first.
        assertTrue(files.first().readText().contains("boom 7"))

        AquidClient.ensure(app)
        assertTrue(Regex("AYQ-[0-9]{12}").matches(AquidClient.id))
        AquidClient.ensure(app)
        val install = AquidClient.installKey(app)
        val site = Site(DiskCache(Files.createTempDirectory("c").toFile()), StandIn.site.base)
        val kept = JSONObject(site.send("/api/app/crash?install=$install").second).getJSONArray("crashes")
        assertEquals(5, kept.length())
        // The second start finds nothing new to send: one upload, then the read above.
        assertEquals(2, StandIn.site.hits["/api/app/crash"]!!.get())
    }
}
