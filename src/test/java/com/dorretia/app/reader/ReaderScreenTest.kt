/*
 * Drives the reader screen through ReaderRoute under Robolectric, with the "ayate:site" preference
 * and a Site in a temporary cache directory both pointed at StandIn.site's base, so that every
 * verse, guide, recitation and feedback call is served by StandIn.site. Each test first calls
 * open, which sets the content and blocks until verse 1 of the surah has a node. After that, steps
 * find nodes by test tag and wait on the semantics tree, on Graph.recitation state, on
 * Notices.actionReq, or on the records StandIn.site keeps. Singletons such as Graph.recitation,
 * Notices.actionReq, AccountSync.current and the shared preferences outlive a single test, so
 * tests that read them clear them before opening.
 */
package com.dorretia.app.reader

import android.content.Context
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.ReaderRoute
import com.dorretia.app.StandIn
import com.dorretia.app.account.AccountStore
import com.dorretia.app.account.AccountSync
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.ui.Target
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Android framework on the JVM, so windows, preferences and the main
 * looper behave as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderScreenTest {
    /**
     * createComposeRule hosts the content in an activity; opensASurahWithItsVerses casts the rule
     * to AndroidComposeTestRule to reach that activity's window.
     */
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for every test method, so each test gets a fresh, empty disk
     * cache in its own temporary directory.
     */
    private val site = Site(DiskCache(Files.createTempDirectory("reader").toFile()), StandIn.site.base)

    /** Opens surah [s] through the route, as the shell does, and waits for its first verse. */
    private fun open(s: Int) {
        // commit writes synchronously, so the site base is stored before the route below reads its
        // preferences.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        // Two Library instances are built: one is handed to the route, and the other only produces
        // the shelf that is wrapped in mutable state.
        val route = ReaderRoute("fa", QuranFonts.index(ctx), Library(ctx), ctx, site, mutableStateOf(Library(ctx).shelf { "" }))
        // The two empty lambdas drop whatever the route reports back to its caller.
        compose.setContent { route(Target.Surah(s, 1), {}, {}) }
        // For open(112) this waits for the tag "v112:1". fetchSemanticsNodes does not fail while
        // the node is absent, and if it never appears within 10 s, waitUntil throws.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("v$s:1")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun opensASurahWithItsVerses() {
        open(112)
        compose.onNodeWithTag("surah112").assertIsDisplayed()
        compose.onNodeWithTag("bism").assertIsDisplayed()
        // The match is by substring because the verse node can hold more text than these first
        // words.
        compose.onNodeWithText("قُلۡ هُوَ", substring = true).assertIsDisplayed()
        compose.onNodeWithTag("v112:1").assertIsDisplayed()
        // The screen stays on while reading.
        val flags = (compose as AndroidComposeTestRule<*, *>).activity.window.attributes.flags
        // Masking the window flags with FLAG_KEEP_SCREEN_ON gives the flag itself only when it is
        // set, and 0 otherwise.
        assertEquals(FLAG_KEEP_SCREEN_ON, flags and FLAG_KEEP_SCREEN_ON)
    }

    /**
     * This is the same polling as open, for any tag, with a 10 s limit.
     */
    private fun waitFor(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theTitleOpensTheSurahGuideWithTheSitesStory() {
        open(112)
        compose.onNodeWithTag("rtitle").performClick()
        // The guide is open once its first fact row, "gfact0", exists.
        waitFor("gfact0")
        // The text "stubs/data" only arrives after the site's answer has loaded, so the test waits
        // for it instead of asserting at once.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("stubs/data")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("gback").performClick()
        // Back must remove the whole "guide" node, not just hide it.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("guide")).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * The reciter's choice must persist both in Graph.recitation's state and in the "ayat.reciter"
     * preference, and changing reciter must not move the recitation off verse 2.
     */
    @Test
    fun aVersePlaysInTheMiniPlayerAndTheFullPlayerPicksAnotherReciter() {
        // The reciter is cleared both in memory and in preferences, so the mini player starts with
        // whichever reciter the recitation picks when none is set, not with one left over from
        // another test.
        Graph.recitation(ctx).reciter = null
        ctx.getSharedPreferences("ayate-library", 0).edit().remove("ayat.reciter").commit()
        open(112)
        // A long press on verse 2 opens its menu, which holds "pmPlay".
        compose.onNodeWithTag("v112:2").performTouchInput { longClick() }
        waitFor("pmPlay")
        compose.onNodeWithTag("pmPlay").performClick()
        waitFor("pbar")
        compose.onNodeWithText("قاری یک", substring = true).assertIsDisplayed()
        compose.onNodeWithTag("pbar").performClick()
        waitFor("preciter")
        compose.onNodeWithTag("preciter").performClick()
        waitFor("rc2")
        compose.onNodeWithTag("rc2").performClick()
        // Picking "rc2" only takes effect asynchronously, so the test waits until the state's
        // reciter id becomes 2.
        compose.waitUntil(10_000) { Graph.recitation(ctx).state.value.reciter?.id == 2 }
        assertEquals(2, ctx.getSharedPreferences("ayate-library", 0).getInt("ayat.reciter", 0))
        assertEquals("112:2", Graph.recitation(ctx).state.value.key)
    }

    @Test
    fun aVersesMenuOpensFromItsAccessibilityAction() {
        open(112)
        // The menu is reached through the semantics OnLongClick action, as accessibility services
        // invoke it, rather than through touch input.
        compose.onNodeWithTag("v112:2").performSemanticsAction(SemanticsActions.OnLongClick)
        waitFor("pressmenu")
        compose.onNodeWithTag("pmBookmark").performClick()
        compose.waitUntil(10_000) {
            // The "vbm" marker must appear inside verse 2's node, which proves the bookmark went
            // to the pressed verse.
            compose.onAllNodes(hasTestTag("vbm") and hasAnyAncestor(hasTestTag("v112:2"))).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun theMenusSettingsAskTheShellForTheReaderSettingsAtTheVerseOnScreen() {
        // Notices.actionReq is static and survives across tests, so it is cleared before the test
        // and again after the assertion.
        Notices.actionReq = null
        open(112)
        compose.onNodeWithTag("rmenu").performClick()
        waitFor("rmset")
        compose.onNodeWithTag("rmset").performClick()
        compose.waitUntil(10_000) { Notices.actionReq != null }
        // The request names the surah and the verse on screen: with surah 112 open at its start,
        // that is 112 and 1.
        assertEquals("reader-settings:112:1", Notices.actionReq)
        Notices.actionReq = null
    }

    @Test
    fun translationFeedbackArrivesAtTheSiteWithTheSender() {
        // The token from StandIn.signUp is stored under the "token" key in "hamrah.account" and,
        // together with the new AccountSync.current built on this test's site, makes the feedback
        // carry a sender.
        val token = StandIn.signUp("9120007007", "Sara")
        ctx.getSharedPreferences("hamrah.account", 0).edit().putString("token", token).commit()
        AccountSync.current = AccountSync(site, AccountStore(ctx), { null }, { _, _ -> }, ctx.getSharedPreferences("ayate-sync", 0))
        open(112)
        // There is a "vmore" node for each verse shown, and the first one belongs to verse 1.
        compose.onAllNodes(hasTestTag("vmore"))[0].performClick()
        waitFor("miFeedback")
        compose.onNodeWithTag("miFeedback").performScrollTo().performClick()
        waitFor("fbtext")
        // This first, one-word text is expected to be refused with "fberr" before anything is
        // sent.
        compose.onNodeWithTag("fbtext").performTextInput("کوتاه")
        compose.onNodeWithTag("fbsend").performClick()
        waitFor("fberr")
        // performTextInput appends to the field, so the second send carries the first word
        // followed by this phrase as one text.
        compose.onNodeWithTag("fbtext").performTextInput(" است این ترجمه")
        compose.onNodeWithTag("fbsend").performClick()
        // The site's feedback list is searched for the whole combined text, because earlier tests
        // may already have posted other feedback.
        compose.waitUntil(10_000) { StandIn.site.feedback.any { it.optString("text") == "کوتاه است این ترجمه" } }
        val got = StandIn.site.feedback.first { it.optString("text") == "کوتاه است این ترجمه" }
        assertEquals(112, got.getInt("s"))
        // The verse recorded is 1 because the first "vmore" belongs to verse 1.
        assertEquals(1, got.getInt("v"))
        assertEquals("Sara", got.getString("from"))
    }
}
