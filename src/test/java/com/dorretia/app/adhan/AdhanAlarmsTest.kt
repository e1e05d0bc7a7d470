/*
 * Checks how adhan alarms are planned and armed. The first test saves settings and reads what
 * lands in the shadow AlarmManager. The second calls plan directly with a fixed now and a set of
 * already fired keys. Graph.clock is pinned to 08:00 Tehran on 10 June 2024 before each test and
 * set back to the system clock after it, so plan's times can be checked against worked values.
 */
package com.dorretia.app.adhan

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import com.dorretia.app.home.Places
import com.dorretia.app.home.Ymd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdhanAlarmsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val day = Ymd(2024, 6, 10)
    // 08:00 in Tehran (UTC+3:30).
    private val now = day.epochDay * 86_400_000L + 4 * 3_600_000L + 30 * 60_000L

    @Before
    fun site() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        Graph.clock = { now }
    }

    @After
    fun clock() {
        Graph.clock = System::currentTimeMillis
    }

    @Test
    fun armsTheAdhanWithItsRemindersAndFetchesItsVoice() {
        val voice = "/media/adhan/v1.wav"
        save(ctx, AdhanSettings(on = setOf("zohr"), voice = Voice("v1", "اذان یک", voice, false),
            times = mapOf("zohr" to TimeCfg(beforeOn = true, before = 10, afterOn = true, after = 15))))
        // Saving sets the alarms again, on a thread of its own.
        val am = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        waitFor { am.scheduledAlarms.size == 6 }
        val alarms = am.scheduledAlarms.sortedBy { it.triggerAtTime }
        // Before, adhan and after, today and tomorrow.
        assertEquals(6, alarms.size)
        val (before, adhan, after) = alarms.take(3).map { shadowOf(it.operation).savedIntent }
        assertEquals(listOf("before", "adhan", "after"), listOf(before, adhan, after).map { it.getStringExtra("kind") })
        assertTrue(listOf(before, adhan, after).all { it.getStringExtra("id") == "zohr" })
        val at = adhan.getLongExtra("at", 0)
        // Solar noon in Tehran that day, in UTC: 12:00 less 51.42° / 15 and the equation of time (+1 min).
        val noon = day.epochDay * 86_400_000L + ((12 - 51.42 / 15 - 1.0 / 60) * 3_600_000).toLong()
        assertTrue(Math.abs(at - noon) <= 2 * 60_000)
        assertEquals(at - 10 * 60_000, before.getLongExtra("at", 0))
        assertEquals(at + 15 * 60_000, after.getLongExtra("at", 0))
        // The key joins at, kind, id and the minutes left, with left 0 for the adhan itself. The
        // second test feeds this same form back to plan as a fired key.
        assertEquals("$at|adhan|zohr|0", adhan.getStringExtra("key"))
        assertEquals(at, alarms[1].triggerAtTime)
        // The voice is fetched from the site into its cache.
        val copy = Graph.site(ctx).prefs.fileOf(voice)
        waitFor { copy.isFile }
    }

    /**
     * Polls every 20 ms for up to 20 seconds, then asserts, so a condition still false at the
     * deadline fails the test here.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(done())
    }

    @Test
    fun weekdayMaskFiredKeysAndTheCapDecide() {
        val places = Places("""{"cities":[]}""")
        val city = Places.TEHRAN
        // Monday 10 June is day 2 of a Saturday-first week; tomorrow (3) is masked out.
        val zohr = AdhanSettings(on = setOf("zohr"), times = mapOf("zohr" to TimeCfg(days = mapOf("on" to 127 - (1 shl 3)))))
        val once = plan(zohr, city, places, now, emptySet())
        assertEquals(1, once.size)
        assertEquals(day, once[0].date)
        val key = once[0].let { "${it.at}|${it.kind}|${it.id}|${it.left}" }
        // Passing that key as already fired drops the only alarm, and plan returns nothing.
        assertTrue(plan(zohr, city, places, now, setOf(key)).isEmpty())
        // The speaker every 5 minutes from an hour before each adhan: 12 a time, ten times, the soonest 40 kept.
        val spk = TimeCfg(spkOn = true, spkBefore = 60, spkRepeat = 5)
        val all = plan(AdhanSettings(times = Adhan.IDS.associateWith { spk }), city, places, now, emptySet())
        assertEquals(SLOTS, all.size)
        assertEquals(all.sortedBy { it.at }, all)
        assertTrue(all.first().at > now)
        // Today's zohr gets one speaker alarm for each 5 minutes left: 60, 55 and so on down to 5,
        // twelve in all, in time order.
        assertEquals((60 downTo 5 step 5).toList(), all.filter { it.id == "zohr" && it.date == day }.map { it.left })
    }
}
