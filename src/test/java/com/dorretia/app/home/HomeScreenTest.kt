package com.dorretia.app.home

import android.content.Context
import android.app.Application
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.Prefs
import com.dorretia.app.StandIn
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.settings
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.SettingsNav
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.AyateTheme
import java.nio.file.Files
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val opened = ArrayList<Target>()
    private val tabs = ArrayList<Int>()
    /**
     * Read when the instance is built, before show replaces Graph.clock, so clock can restore the
     * one that was in place before this test.
     */
    private val saved = Graph.clock
    // 2024-12-31, 10:00 in Tehran: the stand-in's occasion verse of the day is 112:1.
    private var now = Ymd(2024, 12, 31).epochDay * 86_400_000L + 390 * 60_000L

    @Before
    fun show() {
        // The lambda reads now on each call, so a test that assigns now later moves the app's time
        // without composing again.
        Graph.clock = { now }
        // A new temporary directory for each test, so the cache starts empty.
        val site = Site(DiskCache(Files.createTempDirectory("home").toFile()), StandIn.site.base)
        val index = QuranFonts.index(ctx)
        val model = HomeModel(ctx, Prefs(ctx), Library(ctx), index, "fa", site)
        compose.setContent {
            AyateTheme("light", true, "md") {
                // Targets passed to the open callback go into opened and tab numbers into tabs;
                // both lists belong to this instance, so each test starts with them empty.
                HomeScreen(index, model, { now }, { opened.add(it) }, { tabs.add(it) }, { })
            }
        }
    }

    @After
    fun clock() {
        Graph.clock = saved
    }

    @Test
    fun aCityPickedByHandBecomesThePlace() {
        compose.onNodeWithTag("homecity").assertTextEquals("تهران").performClick()
        compose.onNodeWithTag("citysearch").performTextInput("شیر")
        compose.onNodeWithTag("city:شیراز").performClick()
        compose.onNodeWithTag("homecity").assertTextEquals("شیراز")
        val sp = ctx.getSharedPreferences("ayate", 0)
        // The place is kept as JSON, and its name field holds the picked city.
        assertEquals("شیراز", JSONObject(sp.getString("ayate:place", null)!!).getString("name"))
        // The default passed is true, so this only passes if picking by hand wrote false to
        // ayate:placeAuto.
        assertEquals(false, sp.getBoolean("ayate:placeAuto", true))
    }

    @Test
    fun tilesOpenTheirScreens() {
        for (id in listOf("recitation", "khatm-group", "calendar", "reminders", "maddahi")) {
            compose.onNodeWithTag("tile:$id").performScrollTo().performClick()
        }
        // Across the five taps, only two tab switches are recorded, in the order 0 then 2.
        assertEquals(listOf(0, 2), tabs)
        assertEquals(true, CalendarStore.open)
        assertEquals("", RemindStore.openReq)
        // Robolectric removes the intent it returns from its record, so the web calendar check
        // below gets its own intent and not this link.
        val link = shadowOf(ctx as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.sample-app.example/Maddahan/", link.action to link.dataString)
        // Settings pages go through the settings request and tab 3; unknown ids to the web calendar.
        HomeScreenHandlers({ tabs.add(it as Int) }, ctx, mutableStateOf<Any?>(false))("whatsnew")
        assertEquals("chg" to 3, SettingsNav.req to tabs.last())
        // "stars" is not a settings page id, so the handler opens the web calendar link.
        HomeScreenHandlers({ tabs.add(it as Int) }, ctx, mutableStateOf<Any?>(false))("stars")
        assertEquals("https://www.sample-app.example/calendar/",
            shadowOf(ctx as Application).nextStartedActivity.dataString)
    }

    @Test
    fun theAdhanCardAndTheSheetOfOnePrayer() {
        // All adhans off: the card offers to turn them on.
        compose.onNodeWithTag("adhancard:all").assertExists()
        // When every adhan is off, the card's button turns on exactly the default set.
        compose.onNodeWithTag("adhancardgo").performScrollTo().performClick()
        assertEquals(AdhanSettings.DEFAULT_ON, settings(ctx).on)
        // The asr cell (its bell) opens its sheet; its switch turns asr on, "more" opens its settings page.
        compose.onNodeWithTag("pt:asr:2").performScrollTo().assertIsOff().performClick()
        compose.onNodeWithTag("adhansheet").assertExists()
        compose.onNodeWithTag("adhanon").performClick()
        assertEquals(AdhanSettings.DEFAULT_ON + "asr", settings(ctx).on)
        compose.onNodeWithTag("adhanmore").performClick()
        // tabs holds only 3 because this instance's list was empty before "more" was tapped.
        assertEquals("time:asr" to listOf(3), SettingsNav.req to tabs)
        compose.onNodeWithTag("adhansheet").assertDoesNotExist()
        compose.onNodeWithTag("pt:asr:2").assertIsOn()
    }

    @Test
    fun theDaysTimesAreShared() {
        compose.onNodeWithTag("homeshare").performClick()
        // The share goes through a chooser, and the text sits in the intent wrapped under
        // EXTRA_INTENT.
        val chooser = shadowOf(ctx as Application).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The city's name heads the text; each time is on its own "label: time" line.
        assert(text.contains("تهران")) { text }
        // With (?m), ^ and $ match at each line's ends, so the fajr time must fill a whole line as
        // "label: HH:MM".
        assert(Regex("(?m)^صبح: \\d\\d:\\d\\d$").containsMatchIn(text)) { text }
    }

    @Test
    fun theVerseOfTheDayOpensInTheReader() {
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("votd:112:1")).fetchSemanticsNodes().isNotEmpty() }
        // The occasion text is looked up in the unmerged tree, where a text merged into its
        // clickable parent keeps a node of its own.
        compose.onNodeWithTag("votdocc", useUnmergedTree = true).assertTextEquals("پایان سال میلادی")
        compose.onNodeWithTag("votd:112:1").performScrollTo().performClick()
        assertEquals(listOf<Target>(Target.Surah(112, 1)), opened)
        // The verse widget gets the same verse.
        val widget = JSONObject(ctx.getSharedPreferences("ayate-widgets", 0).getString("votd", null)!!)
        assertEquals(112 to 1, widget.getInt("s") to widget.getInt("v"))
    }

    @Test
    fun aDayWithoutAnOccasionTakesItsShortVerse() {
        // 2025-01-02 has no occasion verse: the date picks 85:15 from the app's short verses.
        now = Ymd(2025, 1, 2).epochDay * 86_400_000L + 390 * 60_000L
        // now changed after the content was set, so this waits up to 20 s for the home to show the
        // new day's verse.
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("votd:85:15")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("votdref", useUnmergedTree = true).assertTextEquals("سوره بروج، آیه ۱۵")
    }
}
