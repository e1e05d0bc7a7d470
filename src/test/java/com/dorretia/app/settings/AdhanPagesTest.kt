/*
 * Drives the settings screen's adhan, reciter, voice, storage, translator, city and Quran-font
 * pages under Robolectric, and checks that each tap reaches the stores the app reads back:
 * settings(ctx), Library, the adhan city store, FontPack.state and the shadow AlarmManager. Each
 * test composes one SettingsScreen over the shared models triple. It reaches a page by clicking a
 * row or by setting SettingsNav.req through open, then clicks tagged nodes. start points the site
 * preference at StandIn.site and loads Persian labels before anything composes. end clears
 * SettingsNav.req so a route left by one test cannot open a page in the next.
 */
package com.dorretia.app.settings

import android.app.AlarmManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ConnectionModel
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.settings
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.AyateTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdhanPagesTest {
    @get:Rule
    val compose = createComposeRule()
    /**
     * The application context through which both the screen's models and the assertions reach the
     * app's stores.
     */
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // commit writes synchronously, so the preference already holds the StandIn site's base
        // when the lazy models are first built; mode 0 is MODE_PRIVATE.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        // Labels come from the Persian table, and Screen reads I18n.rtl from it for the theme's
        // direction, so expected texts below are built with L and Lf rather than typed out.
        I18n.init(ctx, "fa")
    }

    @After
    fun end() {
        // SettingsNav.req is shared state reached through the type itself; left set, it could
        // route the next test's freshly composed screen to a page.
        SettingsNav.req = null
    }

    /**
     * Lazy, so the models are built when Screen first composes, after start has stored the site;
     * Screen reads the Triple as SettingsModel, Library and ConnectionModel.
     */
    private val models by lazy { Triple(SettingsModel(ReaderData(ctx, Graph.site(ctx))), Library(ctx), ConnectionModel(Graph.site(ctx))) }

    @Composable
    private fun Screen() {
        // Theme and size are fixed and their callbacks do nothing, since these tests look only at
        // the adhan and content pages.
        AyateTheme("auto", I18n.rtl, "md") {
            SettingsScreen(
                m = models.first, library = models.second,
                connection = models.third, colorId = "auto", onColor = {}, sizeId = "md",
                onSize = {}, onLangChange = {}, account = null,
            )
        }
    }

    /**
     * Routes by request instead of by clicks: req is set inside runOnIdle on the UI side, and the
     * wait for a node tagged tag shows the page has opened; waitUntil fails the test if that takes
     * over ten seconds.
     */
    private fun open(route: String, tag: String) {
        compose.runOnIdle { SettingsNav.req = route }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun timePageChangeIsSavedAndReplansTheAlarms() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:adhan").performClick()
        // time:fajr opens that prayer's time page; each row is scrolled to first because it may
        // sit below the visible part of the list.
        compose.onNodeWithTag("time:fajr").performScrollTo().performClick()
        compose.onNodeWithTag("t:on").performClick()
        compose.onNodeWithTag("t:beforeOn").performScrollTo().performClick()
        compose.onNodeWithTag("t:before").performScrollTo().performClick()
        // Picking option 20 should store before = 20 for fajr, together with on and beforeOn from
        // the earlier taps.
        compose.onNodeWithTag("opt:before:20").performClick()
        compose.waitForIdle()
        // The asserts read the stored adhan settings through settings(ctx), not the composed UI.
        val s = settings(ctx)
        assertTrue("fajr" in s.on)
        assertEquals(true, s.cfg("fajr").beforeOn)
        assertEquals(20, s.cfg("fajr").before)
        // The store plans the alarms again off the main thread.
        val am = shadowOf(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Polls until the shadow AlarmManager lists at least one alarm, failing after ten seconds.
        compose.waitUntil(10_000) { am.scheduledAlarms.isNotEmpty() }
    }

    @Test
    fun anAdhanRowsSwitchSaysWhatItPlaysAndWhetherItIsOn() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:adhan").performClick()
        // The switch's content description is the formatted label filled with fajr's title from
        // Adhan.TITLE, so the expected text is built the same way.
        val name = Lf("پخش {0}", Adhan.TITLE.getValue("fajr"))
        // The starting state isn't fixed, so every expectation is written relative to was: before
        // the click the state description follows was, after it the opposite, and the stored on
        // set flips too.
        val was = "fajr" in settings(ctx).on
        compose.onNodeWithTag("on:fajr").performScrollTo()
            .assert(hasContentDescription(name)).assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, L(if (was) "روشن" else "خاموش"))).performClick()
        compose.onNodeWithTag("on:fajr").assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, L(if (was) "خاموش" else "روشن")))
        assertEquals(!was, "fajr" in settings(ctx).on)
    }

    @Test
    fun aReciterPickedOnTheQariPageIsKeptForItsTime() {
        compose.setContent { Screen() }
        // open waits for qari:2 because the reciter rows exist only once the route qari:fajr is
        // shown.
        open("qari:fajr", "qari:2")
        compose.onNodeWithTag("qari:2").performClick()
        compose.waitForIdle()
        // qari is nullable in the stored config; ?.id yields null when no reciter is kept, which
        // would fail against 2.
        assertEquals(2, settings(ctx).cfg("fajr").qari?.id)
    }

    @Test
    fun theStoragePageShowsWhatTheAppKeeps() {
        // Writes a 3 MiB file (3 shl 20 = 3,145,728 bytes) under filesDir/fonts so there is
        // something kept to count.
        java.io.File(ctx.filesDir, "fonts").apply { mkdirs() }.resolve("p1.ttf").writeBytes(ByteArray(3 shl 20))
        compose.setContent { Screen() }
        open("storage", "susage")
        // The size is measured off the main thread; until then the row shows an ellipsis.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("susage") and hasText(L("مگابایت"), substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun voiceAndSoundPicksPersist() {
        compose.setContent { Screen() }
        open("voice", "voice:v2")
        compose.onNodeWithTag("voice:v2").performClick()
        compose.waitForIdle()
        assertEquals("v2", settings(ctx).voice?.id)
        // The same voice page serves a time's before-sound: under route snd:fajr:beforeSound the
        // sound rows are tagged voice:s<n>, and the pick lands in fajr's beforeSound, not the
        // global voice.
        open("snd:fajr:beforeSound", "voice:s2")
        compose.onNodeWithTag("voice:s2").performClick()
        compose.waitForIdle()
        assertEquals("s2", settings(ctx).cfg("fajr").beforeSound?.id)
    }

    @Test
    fun translatorsAreCappedAtFive() {
        compose.setContent { Screen() }
        open("tr", "tr26")
        // The first translator of the app's language stands picked; four more fill the five.
        for (id in 22..25) compose.onNodeWithTag("tr$id").performScrollTo().performClick()
        // Once five are picked, the sixth row is disabled rather than merely ignoring the click.
        compose.onNodeWithTag("tr26").performScrollTo().assertIsNotEnabled()
        // The stored list for fa is the preset 21 followed by 22 to 25.
        assertEquals(listOf("21", "22", "23", "24", "25"), Library(ctx).translators("fa"))
    }

    @Test
    fun aCityPickedOnTheAdhanPageIsKept() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:adhan").performClick()
        compose.onNodeWithTag("a:city").performClick()
        // Typing a prefix of the name narrows the list so the wanted city's row is composed and
        // can be clicked.
        compose.onNodeWithTag("citysearch").performTextInput("شیر")
        compose.onNodeWithTag("city:شیراز").performClick()
        // The pick is checked in the adhan city store, then in the row's text on the page.
        assertEquals("شیراز", com.dorretia.app.adhan.city(ctx).name)
        compose.onNodeWithTag("a:city").assertTextContains("شیراز", substring = true)
    }

    @Test
    fun theQuranPageDownloadsThePageFontsAndStops() {
        compose.setContent { Screen() }
        open("quran", "qfonts")
        compose.onNodeWithTag("qfonts").performScrollTo().performClick()
        // FontPack.state is read directly; the wait ends once done reaches two, with a longer
        // limit than the other waits.
        compose.waitUntil(20_000) { com.dorretia.app.reader.FontPack.state.value.done >= 2 }
        compose.onNodeWithTag("qfonts:stop").performScrollTo().performClick()
        // Stop clears running, and once it is false the stop button leaves the tree, which the
        // count of zero confirms.
        compose.waitUntil(5_000) { !com.dorretia.app.reader.FontPack.state.value.running }
        compose.onAllNodesWithTag("qfonts:stop").assertCountEquals(0)
    }
}
