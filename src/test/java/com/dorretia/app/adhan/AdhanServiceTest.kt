/*
 * Plays AdhanService under Robolectric and checks what it exposes to the rest of the app.
 * AdhanService.current and pl() give the playing service and player. AdhanNow gives the title and
 * kind. The tests also check the foreground notification, the now-playing bar and AdhanScreen.
 * ShadowMediaPlayer's info provider sets how long each sound lasts, so idling the main looper past
 * that length ends it.
 */
package com.dorretia.app.adhan

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AdhanServiceTest {
    /** No adhan goes on playing into the next test. */
    @After fun silence() { AdhanService.current?.onDestroy(); AdhanNow.end() }

    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @get:Rule
    val compose = createComposeRule()

    /**
     * Builds and starts the service with the given extras. Only Int and String values are handled,
     * and any other value fails the String cast.
     */
    private fun start(vararg extras: Pair<String, Any>) = Robolectric.buildService(AdhanService::class.java,
        Intent(ctx, AdhanService::class.java).also { i -> extras.forEach { (k, v) -> if (v is Int) i.putExtra(k, v) else i.putExtra(k, v as String) } })
        .create().startCommand(0, 1)

    @Test
    fun playsTheAdhanThenMovesToTheDua() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        // Every sound lasts 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val dua = "/media/sound/s1.wav"
        save(ctx, AdhanSettings(on = setOf("zohr"),
            times = mapOf("zohr" to TimeCfg(duaOn = true, dua = Snd(1, "d1", "دعا", dua)))))
        // Saving sets the alarms, which fetch the dua into the site's cache.
        val copy = Graph.site(ctx).prefs.fileOf(dua)
        val until = System.currentTimeMillis() + 20_000
        while (!copy.isFile && System.currentTimeMillis() < until) Thread.sleep(20)
        val intent = Intent(ctx, AdhanService::class.java).putExtra("id", "zohr").putExtra("kind", "adhan").putExtra("dua", true)
        // The dua extra is set, so the dua from the saved zohr settings follows the adhan.
        val svc = Robolectric.buildService(AdhanService::class.java, intent).create().startCommand(0, 1).get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertSame(svc, AdhanService.current)
        assertEquals("اذان ظهر", AdhanNow.getTitle())
        assertTrue(AdhanNow.isAdhan())
        assertNotNull(shadowOf(svc).lastForegroundNotification.fullScreenIntent)
        val adhan = AdhanService.pl()!!
        assertTrue(adhan.isPlaying)
        // The builtin voice ends, and the dua follows from the cached copy.
        looper.idleFor(Duration.ofMillis(1500))
        val next = AdhanService.pl()!!
        assertTrue(next !== adhan && next.isPlaying)
        assertEquals(DataSource.toDataSource(copy.path), shadowOf(next).dataSource)
        // 1500 ms more passes the 1000 ms dua as well. No player is left, and the service stops
        // itself.
        looper.idleFor(Duration.ofMillis(1500))
        assertNull(AdhanService.pl())
        assertTrue(shadowOf(svc).isStoppedBySelf)
    }

    @Test
    fun theBarAndTheScreenFollowWhatPlays() {
        // A minute-long sound keeps the adhan playing for the whole test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val service = start("id" to "maghreb")
        compose.setContent { AdhanNowBar() }
        compose.onNodeWithText("اذان مغرب").assertExists()
        val screen = Robolectric.buildActivity(AdhanScreen::class.java,
            AdhanService.screenIntent(ctx, "اذان مغرب", "")).setup().get()
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this array. The dhikr is that day's entry in assets/adhan/dhikr.json.
        val day = arrayOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")[java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1]
        val dhikr = org.json.JSONObject(ctx.assets.open("adhan/dhikr.json").reader().readText()).getJSONObject("days").getJSONObject(day).getString("dhikr")
        assertTrue(screen.view.contentDescription.contains(dhikr))
        // The bar's stop button stops the service, and destroying the service then removes the
        // bar.
        compose.onNodeWithTag("adhannowstop").performClick()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        compose.onNodeWithTag("adhannow").assertDoesNotExist()
        // The screen closes a few seconds after the adhan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(screen.isFinishing)
    }
}
