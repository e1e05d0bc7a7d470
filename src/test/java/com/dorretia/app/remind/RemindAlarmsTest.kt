/*
 * Checks how reminders become alarms and notifications, with Graph.clock pinned to a fixed instant
 * t0 and the Persian locale loaded. RemindStore.update writes the reminders, and then
 * RemindAlarms.apply or RemindReceiver.onReceive turns them into alarms, read back from
 * Robolectric's shadow AlarmManager, or into notifications, read from the shadow
 * NotificationManager. The receiver test sends the fire, snooze and done intents in that order,
 * and each step builds on the state the one before it left in RemindStore.
 */
package com.dorretia.app.remind

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.ui.I18n
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemindAlarmsTest {
    /**
     * The context is typed as Application so that shadowOf can grant runtime permissions on it.
     */
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * h is one hour in milliseconds.
     */
    private val h = 3_600_000L
    /**
     * t0 is a fixed local time at 08:00:00.000, and it sets every firing time below.
     */
    private val t0 = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 12, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /**
     * The clock is pinned before each test and restored after it, because Graph.clock is shared by
     * everything that runs later.
     */
    @Before fun at() { Graph.clock = { t0 }; I18n.init(ctx, "fa") }
    @After fun clock() { Graph.clock = System::currentTimeMillis }

    /**
     * Returns every scheduled trigger time, sorted, so the result can be compared with a sorted
     * expected list.
     */
    private fun armed() = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.triggerAtTime }.sorted()

    @Test
    fun armsTheNextFiringsWithinSevenDaysOnly() {
        RemindStore.update(ctx) {
            RemData(t = t0, items = listOf(
                RemItem("daily", "task", "a", at = t0 + h, repeat = "daily"),
                RemItem("urgent", "task", "b", at = t0 + 2 * h, prio = 4),
                RemItem("far", "task", "c", at = t0 + 8 * 24 * h),
                RemItem("done", "task", "d", at = t0 + 3 * h, done = true),
            ))
        }
        RemindAlarms.apply(ctx)
        // Seven daily firings fit in the week; priority 4 comes back three times, five minutes apart.
        val want = (0..6).map { t0 + h + it * 24 * h } + (0..3).map { t0 + 2 * h + it * 5 * 60_000L }
        // Worked through: the daily reminder fires at t0+1h, t0+25h and so on to t0+145h, which is
        // seven times. The priority 4 reminder fires at t0+2h and then after 5, 10 and 15 more
        // minutes, which is four times. The reminder 8 days out and the done one add nothing, so
        // eleven alarms are expected.
        assertEquals(want.sorted(), armed())
        // Any alarm later than t0 plus seven days would break the one-week window.
        assertTrue(armed().all { it <= t0 + 7 * 24 * h })
    }

    @Test
    fun receiverPostsOnItsChannelThenSnoozesAndMarksDone() {
        // Without POST_NOTIFICATIONS granted, the receiver would not be able to post.
        shadowOf(ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        RemindStore.update(ctx) {
            RemData(t = t0, items = listOf(RemItem("shop1", "task", "نان", type = "shop", at = t0, prio = 3,
                list = listOf("نان" to true, "شیر" to false))))
        }
        // The clock is moved one minute past the firing, so a snooze is measured from t0+1min.
        Graph.clock = { t0 + 60_000L }
        // The firing intent carries the reminder's id and its scheduled time t0 as extras.
        RemindReceiver().onReceive(ctx, Intent("com.dorretia.app.REMIND.0").putExtra("id", "shop1").putExtra("at", t0))
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        val n = nm.allNotifications.single()
        // The channel id is checked as the exact literal string.
        assertEquals("rem.p3.sv", n.channelId)
        assertEquals("نان", n.extras.getString("android.title"))
        // The text is compared exactly, including the zero-width non-joiner.
        assertEquals("خرید، چک\u200cلیست ۱ از ۲", n.extras.getCharSequence("android.text").toString())
        assertEquals(2, n.actions.size)
        // Tapping the notification opens the reminders screen at this reminder, through the "open"
        // extra.
        assertEquals("reminders:shop1", shadowOf(n.contentIntent).savedIntent.getStringExtra("open"))

        RemindReceiver().onReceive(ctx, Intent("com.dorretia.app.REMIND_SNOOZE").putExtra("id", "shop1"))
        // The snooze lands at t0+11min, which is the clock's t0+1min plus ten minutes. It is both
        // stored on the item and armed, and the notification is cleared.
        assertEquals(t0 + 11 * 60_000L, RemindStore.load(ctx).items.single().snooze)
        assertTrue(t0 + 11 * 60_000L in armed())
        assertEquals(0, nm.allNotifications.size)

        RemindReceiver().onReceive(ctx, Intent("com.dorretia.app.REMIND_DONE").putExtra("id", "shop1"))
        val st = RemindStore.load(ctx)
        assertTrue(st.items.single().done)
        assertEquals("shop1", st.hist.single().id)
        // Once the reminder is marked done, it moves into the history and no alarm stays armed.
        assertEquals(emptyList<Long>(), armed())
    }
}
