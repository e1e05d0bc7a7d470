/*
 * Checks that reminder edits made on two devices of one user merge through the site's
 * "/api/app/reminders" endpoint. This device works through RemindStore, with its token in the
 * "hamrah.account" preference. The other device is a separate Site with its own cache directory,
 * which reads, edits and posts the data directly using Reminders.parse, put and json. Graph.clock
 * is set step by step to 1 000, 2 000 and 4 000 ms, and the other device stamps its edits at 3 000
 * ms, which orders the edits the merge has to reconcile.
 */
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemindSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /** Signs a phone in with the code the stand-in hands out; the first time also registers. */
    private fun signIn(site: Site): String {
        // auth posts a JSON body to "/api/app/auth/<p>" and parses the body part of the (status,
        // body) pair that send returns.
        val auth = { p: String, o: JSONObject -> JSONObject(runBlocking { site.send("/api/app/auth/$p", o.toString()) }.second) }
        val ch = auth("code", JSONObject().put("cc", 98).put("phone", "9127770013")).getString("challenge")
        // The code is read from the last SMS that StandIn.site recorded, as the text after its
        // first space.
        val v = auth("verify", JSONObject().put("challenge", ch).put("code", StandIn.site.sms.last().substringAfter(' ')))
        // verify returns a token directly for a phone that already has an account. Otherwise it
        // returns a "register" value, which is exchanged for a token.
        return v.optString("token").ifEmpty { auth("register", JSONObject().put("register", v.getString("register")).put("first", "R")).getString("token") }
    }

    @After fun clock() { Graph.clock = System::currentTimeMillis }

    @Test
    fun mergesTwoDevicesEditsThroughTheSite() = runBlocking {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        // Two phones of one user, each signed in with its own session.
        val other = Site(DiskCache(File(ctx.cacheDir, "other")), StandIn.site.base)
        val token = signIn(other)
        // The second sign-in on the same phone gives a separate session token for the other
        // device.
        val otherToken = signIn(other)
        ctx.getSharedPreferences("hamrah.account", 0).edit().putString("token", token).commit()
        val path = "/api/app/reminders"
        Graph.clock = { 1_000L }
        RemindStore.update(ctx) {
            // Both items are stamped u = 1 000, which is older than every later edit.
            RemData(t = 1_000L, items = listOf(RemItem("x", "task", "x1", at = 5_000L, u = 1_000L), RemItem("w", "task", "w", at = 5_000L, u = 1_000L)))
        }
        // The first sync puts x and w on the site, so the other device can read them.
        assertTrue(RemindStore.sync(ctx))

        // The other phone reads the site, renames x and adds y; this one removes w and adds z.
        var b = Reminders.parse(JSONObject(other.send(path, null, otherToken).second).getJSONObject("data").toString())
        // The other device renames x to "x2" and adds y, both stamped at 3 000 ms.
        b = Reminders.put(Reminders.put(b, b.items.first { it.id == "x" }.copy(title = "x2"), 3_000L), RemItem("y", "task", "y", at = 6_000L), 3_000L)
        // The post carries t = 3 000 and must be accepted with status 200.
        assertEquals(200, other.send(path, JSONObject().put("t", 3_000L).put("data", Reminders.json(b)).toString(), otherToken).first)
        Graph.clock = { 2_000L }
        // This device removes w and adds z at 2 000 ms, before it has seen the other device's
        // changes.
        RemindStore.update(ctx) { Reminders.put(Reminders.remove(it, "w", 2_000L), RemItem("z", "task", "z", at = 7_000L), 2_000L) }

        Graph.clock = { 4_000L }
        // At 4 000 ms the sync has to merge both sides: x takes the title stamped at 3 000, which
        // is newer than 1 000; y and z both stay; and w stays removed.
        assertTrue(RemindStore.sync(ctx))
        val mine = RemindStore.load(ctx).items.associate { it.id to it.title }
        assertEquals(mapOf("x" to "x2", "y" to "y", "z" to "z"), mine)
        val site = Reminders.parse(JSONObject(other.send(path, null, otherToken).second).getJSONObject("data").toString())
        // After the sync, the site must hold exactly the same ids and titles as this device.
        assertEquals(mine, site.items.associate { it.id to it.title })
    }
}
