package com.dorretia.app.remind

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemindSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun mergesTwoDevicesEditsThroughTheSite() = runBlocking {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        ctx.getSharedPreferences("hamrah.account", 0).edit().putString("token", "remind-user").commit()
        val path = "/api/app/reminders"
        Graph.clock = { 1_000L }
        RemindStore.update(ctx) {
            RemData(t = 1_000L, items = listOf(RemItem("x", "task", "x1", at = 5_000L, u = 1_000L), RemItem("w", "task", "w", at = 5_000L, u = 1_000L)))
        }
        assertTrue(RemindStore.sync(ctx))

        // The other phone reads the site, renames x and adds y; this one removes w and adds z.
        val other = Site(DiskCache(File(ctx.cacheDir, "other")), StandIn.site.base)
        var b = Reminders.parse(JSONObject(other.send(path, null, "remind-user").second).getJSONObject("data").toString())
        b = Reminders.put(Reminders.put(b, b.items.first { it.id == "x" }.copy(title = "x2"), 3_000L), RemItem("y", "task", "y", at = 6_000L), 3_000L)
        assertEquals(200, other.send(path, JSONObject().put("t", 3_000L).put("data", Reminders.json(b)).toString(), "remind-user").first)
        Graph.clock = { 2_000L }
        RemindStore.update(ctx) { Reminders.put(Reminders.remove(it, "w", 2_000L), RemItem("z", "task", "z", at = 7_000L), 2_000L) }

        Graph.clock = { 4_000L }
        assertTrue(RemindStore.sync(ctx))
        val mine = RemindStore.load(ctx).items.associate { it.id to it.title }
        assertEquals(mapOf("x" to "x2", "y" to "y", "z" to "z"), mine)
        val site = Reminders.parse(JSONObject(other.send(path, null, "remind-user").second).getJSONObject("data").toString())
        assertEquals(mine, site.items.associate { it.id to it.title })
    }
}
