/*
 * Checks that AccountSync moves the reader's shelf between the Library and the signed-in account.
 * AccountSync reads the library through library::raw and writes through libraryWrite. It keeps its
 * queue and its sync mark in the "ayate-sync" preferences. Sign-in is set up by writing a token
 * and user straight into AccountStore's preferences. Ops go into a queue through op, and flush
 * sends them only while a token is present.
 */
package com.dorretia.app.account

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.libraryWrite
import com.dorretia.app.quran.Library
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSyncTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theFirstSyncPushesTheShelfAndAPullBringsTheAccountsBack() = runBlocking {
        val store = AccountStore(ctx)
        store.sp.edit().putString("token", StandIn.signUp("09121110000", "Ali"))
            .putString("user", JSONObject().put("mobile", "09121110000").toString()).commit()
        val library = Library(ctx)
        val site = Site(DiskCache(Files.createTempDirectory("s").toFile()), StandIn.site.base)
        val sync = AccountSync(site, store, library::raw, libraryWrite(library), ctx.getSharedPreferences("ayate-sync", 0))
        // A local bookmark of surah 2, ayah 255, made before any sync, is what the first pull has
        // to push.
        libraryWrite(library)("ayat.bookmarks", JSONArray().put(JSONObject().put("s", 2).put("a", 255).put("cs", JSONArray())).toString())
        assertTrue(sync.pull())
        // A queued op reaches the account; with nothing queued a pull reads it back.
        sync.op("/api/reader/me/surah-bookmark", JSONObject().put("s", 112).put("on", true))
        assertTrue(sync.flush())
        // Both local lists are emptied, so whatever the next pull writes can only have come from
        // the account.
        libraryWrite(library)("ayat.bookmarks", "[]")
        libraryWrite(library)("ayat.favoriteSurahs", "[]")
        assertTrue(sync.pull())
        assertEquals("[112]", library.raw("ayat.favoriteSurahs"))
        assertEquals(255, JSONArray(library.raw("ayat.bookmarks")).getJSONObject(0).getInt("a"))
        // Signed out: the op waits in the queue.
        store.sp.edit().remove("token").commit()
        sync.op("/api/reader/me/surah-bookmark", JSONObject().put("s", 1).put("on", true))
        assertEquals(false, sync.flush())
        // The failed flush leaves the op queued rather than dropping it.
        assertEquals(1, sync.queue().length())
    }

    @Test
    fun theFirstSyncSendsWhatWasQueuedWhileSignedOut() = runBlocking {
        val store = AccountStore(ctx)
        val library = Library(ctx)
        val sp = ctx.getSharedPreferences("ayate-sync", 0)
        val site = Site(DiskCache(Files.createTempDirectory("s").toFile()), StandIn.site.base)
        val sync = AccountSync(site, store, library::raw, libraryWrite(library), sp)
        sync.op("/api/reader/me/surah-bookmark", JSONObject().put("s", 36).put("on", true))
        store.sp.edit().putString("token", StandIn.signUp("09121110001", "Sara"))
            .putString("user", JSONObject().put("mobile", "09121110001").toString()).commit()
        assertTrue(sync.pull())
        assertEquals(0, sync.queue().length())
        // After the pull, "synced" holds the mobile of the user read from AccountStore.
        assertEquals("09121110001", sp.getString("synced", null))
    }
}
