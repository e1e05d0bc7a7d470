/*
 * Checks two things. The first is AdhanReceiver's choice between playing an alarm and only
 * recording it. The second is the ringer silence that AdhanService sets and the receiver lifts.
 * The clock is fixed at now before each test. After each test the system clock is restored, and
 * any playing service and AdhanNow are ended.
 */
package com.dorretia.app.adhan

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdhanReceiverTest {
    /** No adhan goes on playing into the next test. */
    @After fun silence() { AdhanService.current?.onDestroy(); AdhanNow.end() }

    @After fun clock() { Graph.clock = System::currentTimeMillis }

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val now = 1_718_000_000_000L

    @Before
    fun site() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        Graph.clock = { now }
    }

    /**
     * Builds the intent an adhan alarm delivers, with its key in the at|kind|id|left form.
     */
    private fun alarm(at: Long) = Intent("com.dorretia.app.ADHAN.0").putExtra("id", "zohr").putExtra("at", at)
        .putExtra("kind", "adhan").putExtra("key", "$at|adhan|zohr|0")

    @Test
    fun aFreshAlarmPlaysAndAnOldOneIsOnlyRecorded() {
        val app = shadowOf(ctx as Application)
        // One minute late is fresh enough, so the receiver starts AdhanService for zohr.
        AdhanReceiver().onReceive(ctx, alarm(now - 60_000))
        val started = app.nextStartedService
        assertEquals(AdhanService::class.java.name, started.component!!.className)
        assertEquals("zohr", started.getStringExtra("id"))
        // Eleven minutes late starts nothing, yet both keys are recorded as fired.
        AdhanReceiver().onReceive(ctx, alarm(now - 11 * 60_000))
        assertNull(app.nextStartedService)
        assertEquals(setOf("${now - 60_000}|adhan|zohr|0", "${now - 11 * 60_000}|adhan|zohr|0"), fired(ctx, now))
    }

    @Test
    fun theSilenceWindowQuietsTheRingerAndGivesItBack() {
        val audio = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        // The adhan with a 30-minute window ends.
        val intent = Intent(ctx, AdhanService::class.java).putExtra("id", "zohr").putExtra("silent", 30)
        Robolectric.buildService(AdhanService::class.java, intent).create().startCommand(0, 1).destroy()
        // The silence window puts the ringer on vibrate and stores when it ends: now + 1,800,000
        // ms.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
        val sp = ctx.getSharedPreferences("ayate-silence", 0)
        assertEquals(now + 30 * 60_000, sp.getLong("until", 0))
        val unsilent = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "com.dorretia.app.ADHAN.UNSILENT" }
        assertEquals(now + 30 * 60_000, unsilent.triggerAtTime)
        // Delivering the UNSILENT alarm by hand restores the normal ringer and clears
        // "ayate-silence" entirely.
        AdhanReceiver().onReceive(ctx, shadowOf(unsilent.operation).savedIntent)
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
        assertTrue(sp.all.isEmpty())
    }
}
