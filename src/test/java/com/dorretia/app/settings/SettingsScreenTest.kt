/*
 * Exercises the settings screen's navigation, search, language, display, data usage, report,
 * calculation, notices, notification, verse-button and home-tile pages under Robolectric,
 * asserting on Prefs, shared preferences and the app's shared stores after each tap. Screen
 * composes SettingsScreen as the shell does, with theme and size held in two mutableStateOf
 * fields, so a choice recomposes AyateTheme at once while Prefs keeps it. Tests reach pages by
 * tagged clicks or by setting SettingsNav.req inside runOnIdle. start points the site preference
 * at StandIn.site and loads the Persian table; end clears req and onExit so neither reaches the
 * next test.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ConnectionModel
import com.dorretia.app.Graph
import com.dorretia.app.Prefs
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.StandIn
import com.dorretia.app.quran.Library
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.NetUsage
import com.dorretia.app.data.Site
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.num
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import com.dorretia.app.ui.theme.AyateTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.reports

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Current theme and size as Compose state: onColor and onSize write them, so AyateTheme
     * recomposes with the new values within the same test.
     */
    private val color = mutableStateOf("auto")
    private val size = mutableStateOf("md")

    @Before
    fun start() {
        // commit stores the site base synchronously before any model is built; mode 0 is
        // MODE_PRIVATE.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        I18n.init(ctx, "fa")
    }

    @After
    fun end() {
        SettingsNav.req = null
        // onExit is a callback on shared state; clearing it keeps a leftover exit from firing in
        // another test.
        SettingsNav.onExit = null
    }

    /** The settings tab as the shell composes it: the choices go to Prefs and back as state. */
    @Composable
    private fun Screen() {
        // Prefs is created anew on each composition; the callbacks write through it, and tests
        // read the saved values back with a fresh Prefs(ctx).
        val p = Prefs(ctx)
        // Made once, as the shell's view models are: each new ConnectionModel checks the site.
        val models = androidx.compose.runtime.remember { Triple(SettingsModel(ReaderData(ctx, Graph.site(ctx))), Library(ctx), ConnectionModel(Graph.site(ctx))) }
        AyateTheme(color.value, I18n.rtl, size.value) {
            // Each display callback both stores the choice and updates the local state, so the
            // theme and the selected rows follow the pick immediately; the language callback only
            // stores it.
            SettingsScreen(
                m = models.first, library = models.second, connection = models.third,
                colorId = color.value, onColor = { p.colorId = it; color.value = it },
                sizeId = size.value, onSize = { p.sizeId = it; size.value = it },
                onLangChange = { p.lang = it }, account = null,
            )
        }
    }

    @Test
    fun routeStackOpensPagesAndGoesBack() {
        compose.setContent { Screen() }
        // Clicking a row pushes its page, and sback pops it back to the root list, where go:about
        // shows again.
        compose.onNodeWithTag("go:about").performScrollTo().performClick()
        compose.onNodeWithTag("adesc").assertIsDisplayed()
        compose.onNodeWithTag("sback").performClick()
        compose.onNodeWithTag("go:about").assertExists()
        // A request from elsewhere opens the page over its parents; back walks down them.
        assertEquals(listOf("root", "storage", "usage"), stackOf("usage"))
        assertEquals(listOf("root", "adhan", "time:fajr"), stackOf("time:fajr"))
        compose.runOnIdle { SettingsNav.req = "chg" }
        // The release list comes from the site off the main thread.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("chg:1.0.0-alpha.72").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("chg:1.0.0-alpha.72").assertIsDisplayed()
        compose.onNodeWithTag("sback").performClick()
        // Back from a page opened by request returns to the root, where the search field ssearch
        // is shown.
        compose.onNodeWithTag("ssearch").assertIsDisplayed()
        // Opened from outside with an exit: back at that depth leaves settings through it.
        var left = false
        // onExit is set before req in the same runOnIdle, so the exit is in place when the display
        // page opens.
        compose.runOnIdle { SettingsNav.onExit = { left = true }; SettingsNav.req = "display" }
        compose.onNodeWithTag("sizeprev").assertIsDisplayed()
        compose.onNodeWithTag("sback").performClick()
        // After leaving through it, the screen has set onExit back to null.
        compose.runOnIdle { assertEquals(true, left); assertEquals(null, SettingsNav.onExit) }
    }

    @Test
    fun searchFindsPagesAndOpensThem() {
        compose.setContent { Screen() }
        // The hit tag hit:usage:0 marks the usage page as the first match for the query.
        compose.onNodeWithTag("ssearch").performTextInput("حافظه")
        compose.onNodeWithTag("hit:usage:0").assertIsDisplayed()
        // performTextInput appends to the field's text, so the combined query matches no page and
        // snone shows.
        compose.onNodeWithTag("ssearch").performTextInput("نیست")
        compose.onNodeWithTag("snone").assertIsDisplayed()
    }

    @Test
    fun languageChangeRelabelsTheScreen() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:lang").performClick()
        compose.onNodeWithTag("lang:en").performClick()
        compose.onNodeWithTag("sback").performClick()
        // After picking English and going back, the root's labels come from the English table, so
        // plain English texts are looked up.
        compose.onNodeWithText("Language").assertIsDisplayed()
        compose.onNodeWithText("English").assertIsDisplayed()
        // The root's rows come from the English table too.
        compose.onNodeWithText("Adhan and prayer times").assertIsDisplayed()
        // The choice is both stored in Prefs through onLangChange and made current in I18n.
        assertEquals("en", Prefs(ctx).lang)
        assertEquals("en", I18n.lang)
        compose.onNodeWithTag("go:lang").performClick()
        // A second switch, to Arabic, checks that the root relabels on later changes too, not only
        // the first.
        compose.onNodeWithTag("lang:ar").performClick()
        compose.onNodeWithTag("sback").performClick()
        compose.onNodeWithText("الأذان ومواقيت الصلاة").assertIsDisplayed()
    }

    @Test
    fun themeAndSizeChoicesPersist() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:display").performClick()
        compose.onNodeWithTag("theme-black").performScrollTo().performClick()
        compose.onNodeWithTag("size-lg").performScrollTo().performClick()
        // assertIsSelected reads the rows' selection semantics, so this confirms the UI follows
        // the color and size states the callbacks set.
        compose.onNodeWithTag("theme-black").assertIsSelected()
        compose.onNodeWithTag("size-lg").assertIsSelected()
        assertEquals("black", Prefs(ctx).colorId)
        assertEquals("lg", Prefs(ctx).sizeId)
    }

    @Test
    fun dataUsageShowsCountedBytesAndResets() {
        compose.setContent { Screen() }
        // Lets the freshly composed screen settle before the usage store is wired and cleared, so
        // the counters hold only the request below.
        compose.waitForIdle()
        // NetUsage.app is shared; it is set here and reset to null at the end of the test.
        NetUsage.app = ctx as android.app.Application
        ctx.getSharedPreferences("netusage", 0).edit().clear().commit()
        // One GET to /api/app/updates through a Site with its own temporary DiskCache, run
        // blocking so the bytes are counted before the page opens.
        runBlocking { Site(DiskCache(Files.createTempDirectory("site").toFile()), StandIn.site.base).get("/api/app/updates") }
        compose.runOnIdle { SettingsNav.req = "datause" }
        // Every counted byte was the site's API: that kind holds all of it, received and sent.
        val all = pctOf(num(100))
        // all is the label for 100 percent with digits from num for the current language; a node
        // with that text under usage:t means one kind holds every byte.
        compose.onNode(hasAnyAncestor(hasTestTag("usage:t")) and hasText(all)).assertExists()
        compose.onNodeWithTag("usage:reset").performScrollTo().performClick()
        // Reset asks for confirmation; this clicks the confirm button by its label.
        compose.onNodeWithText("صفر کن").performClick()
        // The page reloads its figures off the main thread.
        compose.waitUntil(10_000) { compose.onAllNodes(hasAnyAncestor(hasTestTag("usage:t")) and hasText(all)).fetchSemanticsNodes().isEmpty() }
        // After the reset the stored counters read back as an empty map.
        assertEquals(emptyMap<String, LongArray>(), NetUsage.load(ctx).n)
        NetUsage.app = null
    }

    @Test
    fun reportReachesTheSiteWithItsFields() {
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:report").performScrollTo().performClick()
        // Reports are counted first so the new one can be picked with drop(before).single(), which
        // fails if none or more than one arrives.
        val before = StandIn.site.reports.size
        // Too short a description stops the form before anything is sent.
        compose.onNodeWithTag("rpmsg").performTextInput("بد")
        compose.onNodeWithTag("rpsend").performScrollTo().performClick()
        compose.onNodeWithTag("rperr").assertIsDisplayed()
        compose.onNodeWithTag("rpname").performTextInput("مریم")
        compose.onNodeWithTag("rpemail").performTextInput("m@example.com")
        // Choosing the audio section sets the section field to audio.
        compose.onNodeWithTag("rpsec:audio").performScrollTo().performClick()
        // performTextInput appends, so the message sent is the earlier short text followed by this
        // one, as the last assert shows.
        compose.onNodeWithTag("rpmsg").performTextInput("صدا قطع می‌شود")
        compose.onNodeWithTag("rpsend").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("rpsent").fetchSemanticsNodes().isNotEmpty() }
        val r = StandIn.site.reports.drop(before).single()
        assertEquals("مریم", r.fields["name"])
        assertEquals("m@example.com", r.fields["email"])
        assertEquals("audio", r.fields["section"])
        assertEquals("بدصدا قطع می‌شود", r.fields["message"])
    }

    @Test
    fun calculationMethodChangesHomesTimes() {
        compose.setContent { Screen() }
        val places = com.dorretia.app.home.Stars.get(ctx)
        val tehran = places.cities.first { it.name == "تهران" }
        // A fixed instant in epoch milliseconds, so each call of times() works on the same day and
        // only the settings differ.
        val at = 1_750_000_000_000L
        // Home's day row, as HomeScreen builds it from the current calculation.
        fun times() = com.dorretia.app.home.Schedule.view(places, tehran, at, setOf("asr", "esha")).phases.associate { it.id to it.time }
        val before = times()
        compose.runOnIdle { SettingsNav.req = "calc" }
        compose.onNodeWithTag("calc:4").performScrollTo().performClick()
        compose.onNodeWithTag("calc:4").assertIsSelected()
        val mecca = times()
        // Umm al-Qura puts isha ninety minutes after maghreb; Tehran's method doesn't.
        assertEquals(true, before["esha"] != mecca["esha"])
        // asr is unchanged by the method switch; asr:1 then makes it later, as the greater-than
        // check below shows.
        assertEquals(before["asr"], mecca["asr"])
        compose.onNodeWithTag("asr:1").performScrollTo().performClick()
        assertEquals(true, times()["asr"]!! > mecca["asr"]!!)
        // Stored, so the next start computes the same.
        com.dorretia.app.home.Schedule.calc = com.dorretia.app.home.Calc()
        com.dorretia.app.home.Calendars.load(ctx)
        assertEquals(com.dorretia.app.home.Calc(4, 1), com.dorretia.app.home.Schedule.calc)
    }

    @Test
    fun noticesPageMarksAllRead() {
        val sp = ctx.getSharedPreferences("ayate-notices", 0)
        // The read mark starts at 0 and unread at 2, so opening the page has something to mark.
        sp.edit().putInt("read", 0).commit()
        com.dorretia.app.notice.Notices.unread = 2
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:notices").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("notice2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("notice1").assertExists()
        compose.runOnIdle {
            // Marking all read stores the highest notice id as read and sets the unread count to
            // 0.
            assertEquals(com.dorretia.app.notice.Notices.list.maxOf { it.id }, sp.getInt("read", 0))
            assertEquals(0, com.dorretia.app.notice.Notices.unread)
        }
    }

    @Test
    fun notifyPageSwitchesOngoingNotifications() {
        org.robolectric.Shadows.shadowOf(ctx as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:notify").performClick()
        compose.onNodeWithTag("ongoing:verse").performClick()
        compose.onNodeWithTag("ongoing:prayer").performClick()
        compose.runOnIdle {
            assertEquals(true, com.dorretia.app.notice.Ongoing.on(ctx, "verse"))
            assertEquals(false, com.dorretia.app.notice.Ongoing.on(ctx, "prayer"))
        }
    }

    @Test
    fun quranPageSwitchesAVerseButton() {
        val buttons = com.dorretia.app.reader.VerseButtons
        compose.setContent { Screen() }
        compose.runOnIdle { SettingsNav.req = "quran" }
        // The expectation is relative to was, so the test holds whichever way the copy button
        // started.
        val was = "copy" in buttons.load(ctx)
        compose.onNodeWithTag("vb:copy").performScrollTo().performClick()
        assertEquals(!was, "copy" in buttons.on)
        // The stored value lists the enabled ids in ALL's order, joined with commas, under
        // ayate:vbtn.
        assertEquals(buttons.ALL.filter { it in buttons.on }.joinToString(","), ctx.getSharedPreferences("ayate", 0).getString("ayate:vbtn", null))
    }

    @Test
    fun tilesPageTogglesHomeTilesUpToFive() {
        val tiles = com.dorretia.app.home.HomeTiles
        compose.setContent { Screen() }
        compose.onNodeWithTag("go:tiles").performScrollTo().performClick()
        // Five are on: a sixth is refused until one goes off.
        compose.onNodeWithTag("tile-set:adhan").performScrollTo().performClick()
        // adhan is refused while five tiles are on, so enabled still equals DEFAULT.
        assertEquals(tiles.DEFAULT, tiles.enabled(ctx))
        compose.onNodeWithTag("tile-set:maddahi").performScrollTo().performClick()
        // Turning maddahi off frees a slot; adhan then joins at the end of the list.
        compose.onNodeWithTag("tile-set:adhan").performScrollTo().performClick()
        assertEquals(listOf("reminders", "khatm-group", "recitation", "calendar", "adhan"), tiles.enabled(ctx))
        compose.onNodeWithTag("tiles-reset").performScrollTo().performClick()
        // tiles-reset brings the list back to DEFAULT.
        assertEquals(tiles.DEFAULT, tiles.enabled(ctx))
    }
}
