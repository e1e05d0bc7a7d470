/*
 * Checks the notice inbox against the StandIn site under Robolectric. A first fetch only records
 * where the inbox stands. A broadcast to NoticeReceiver then fetches the new notices and posts one
 * banner for each, and a repeat fetch posts nothing more. Before any fetch, init saves the site
 * address under "ayate:site" and grants the notification permission.
 */
package com.dorretia.app.notice

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.postNotice

@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val nm = app.getSystemService(NotificationManager::class.java)

    init {
        // commit() writes synchronously, so the address is stored before the test body runs.
        app.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun posted() = shadowOf(nm).allNotifications.size

    @Test
    fun newNoticesPostTheirBannersOnceAndABadActionIsDropped() = runBlocking {
        // The first fetch only records where the inbox stands.
        assertTrue(Notices.fetch(app, true))
        assertEquals(0, posted())
        val before = Notices.list.size
        val bad = StandIn.site.postNotice("سوره ناموجود", "متن", "verse:115:1")
        val good = StandIn.site.postNotice("آیه روز", "متن", "verse:2:255")
        // The four-hourly wake-up fetches and posts the two new ones.
        app.sendBroadcast(Intent(app, NoticeReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val until = System.currentTimeMillis() + 10_000
        // The receiver's work is not finished by idling the main looper, so this polls every 20 ms
        // for both banners and the unread count, then gives up after 10 s and lets the asserts
        // below report what is missing.
        while ((posted() < 2 || Notices.unread < before + 2) && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(2, posted())
        // The banner id is 7400 plus the notice id modulo 1000, so notice id 1234 would be posted
        // as 8234. Its PendingIntent carries "open" set to "notice:" followed by the action.
        assertEquals("notice:verse:2:255", shadowOf(shadowOf(nm).getNotification(7400 + good % 1000).contentIntent).savedIntent.getStringExtra("open"))
        // The action "verse:115:1" names a surah past 114, so the stored notice keeps an empty
        // action but still counts as new and unread.
        assertEquals("", Notices.list.single { it.id == bad }.action)
        assertEquals(before + 2, Notices.list.size)
        assertEquals(Notices.list.size, Notices.unread)
        // Nothing new: no banner again.
        Notices.fetch(app, true)
        assertEquals(2, posted())
    }

    @Test
    fun anInboxSentAsABareArrayIsRead() {
        // parse also reads an inbox sent as a top-level JSON array, and one object with id 3 gives
        // a single notice with id 3.
        assertEquals(listOf(3), Notices.parse("[{\"id\":3,\"title\":\"t\"}]").map { it.id })
    }
}
