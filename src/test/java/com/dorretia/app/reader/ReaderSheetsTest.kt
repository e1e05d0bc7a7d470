/*
 * Exercises the reader's verse tool sheets by opening surah 112 in ReaderRoute, long-pressing a
 * verse and choosing a menu item through the menu helper. Content and recitation come from
 * StandIn.site, reached through both the "ayate:site" preference and a Site in a temporary cache
 * directory. Each test then waits for its sheet's tag and checks either the text the site
 * supplied, a semantics state that must change, the queue and counts of Graph.recitation, or the
 * system clipboard.
 */
package com.dorretia.app.reader

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.ReaderRoute
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.ui.Target
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The verse tool sheets of the reader: study, info, repeat and the advanced copy. */
@RunWith(RobolectricTestRunner::class)
class ReaderSheetsTest {
    /**
     * The rule hosts the route in an activity and drives its composition and idling.
     */
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for every test, so each test starts with an empty cache
     * directory.
     */
    private val site = Site(DiskCache(Files.createTempDirectory("sheets").toFile()), StandIn.site.base)

    private fun waitFor(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * useUnmergedTree is needed because text inside merged parent nodes is otherwise only visible
     * on the parent, and substring matching lets a line be found inside longer text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }

    /** Opens surah 112 and long-presses verse [v] for its menu, then picks [item] from it. */
    private fun menu(v: Int, item: String) {
        // commit writes synchronously, so the route reads the site base from preferences.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        val route = ReaderRoute("fa", QuranFonts.index(ctx), Library(ctx), ctx, site, mutableStateOf(Library(ctx).shelf { "" }))
        compose.setContent { route(Target.Surah(112, 1), {}, {}) }
        // The helper waits for the pressed verse's own tag, so that, for example, menu(2, ...)
        // cannot long-press before verse 2 exists.
        waitFor("v112:$v")
        compose.onNodeWithTag("v112:$v").performTouchInput { longClick() }
        // The menu item is only clicked once it exists, since the menu opens after the long press.
        waitFor(item)
        compose.onNodeWithTag(item).performClick()
    }

    @Test
    fun studyShowsAWordsRootFromTheSite() {
        menu(1, "pmStudy")
        // "wp1" is a tapped word row of the study sheet, and its root text only appears after the
        // site answers.
        waitFor("wp1")
        compose.onNodeWithTag("wp1").performClick()
        waitForText("ق و ل")
    }

    @Test
    fun tafsirShowsTheVersesTafsirFromTheSite() {
        menu(1, "pmTafsir")
        waitFor("infosheet")
        waitForText("The surah answers those who asked about the Lord")
    }

    @Test
    fun aServiceOpensItsTabOfTheVerseInfo() {
        menu(1, "pmSvc")
        // This item sits low in the service sheet, hence the scroll before the click.
        waitFor("svcLesson")
        compose.onNodeWithTag("svcLesson").performScrollTo().performClick()
        waitFor("infosheet")
        waitForText("This surah is named for the pure belief")
    }

    @Test
    fun aStudyStepIsTickedForTheVerse() {
        menu(1, "pmSvc")
        waitFor("pathreflect")
        // The state is read fresh on each call, so the wait below sees the recomposed value.
        val state = { compose.onNodeWithTag("pathreflect").fetchSemanticsNode().config[SemanticsProperties.StateDescription] }
        val was = state()
        compose.onNodeWithTag("pathreflect").performScrollTo().performClick()
        // The test only requires the state description to change, so it passes whether the step
        // started ticked or not.
        compose.waitUntil(5_000) { state() != was }
    }

    @Test
    fun theRepeatSheetStartsTheRecitationOnTheChosenRange() {
        menu(1, "pmRepeat")
        waitFor("repsheet")
        // Each press of "repto+" moves the end of the range one verse further: two presses take it
        // from 112:1 to 112:3, as the queue assertion shows.
        compose.onNodeWithTag("repto+").performClick()
        compose.onNodeWithTag("repto+").performClick()
        // "rep2" sets each verse to repeat twice and "rnd5" sets five rounds, which match rec.reps
        // and rec.rounds below.
        compose.onNodeWithTag("rep2").performScrollTo().performClick()
        compose.onNodeWithTag("rnd5").performScrollTo().performClick()
        compose.onNodeWithTag("repgo").performClick()
        val rec = Graph.recitation(ctx)
        // The queue fills asynchronously after "repgo".
        compose.waitUntil(10_000) { rec.queue.isNotEmpty() }
        assertEquals(listOf("112:1", "112:2", "112:3"), rec.queue)
        assertEquals(2, rec.reps)
        assertEquals(5, rec.rounds)
        // stop keeps the shared Graph.recitation from playing on into later tests.
        rec.stop()
    }

    @Test
    fun theTranslatorPickerTogglesATranslator() {
        menu(1, "pmSvc")
        waitFor("svcTranslations")
        compose.onNodeWithTag("svcTranslations").performScrollTo().performClick()
        waitFor("tr22")
        // The toggle state is read each time, so a change made by the click is seen after
        // recomposition.
        val state = { compose.onNodeWithTag("tr22").fetchSemanticsNode().config[SemanticsProperties.ToggleableState] }
        val was = state()
        compose.onNodeWithTag("tr22").performClick()
        // The test only requires the state to change, so it passes whichever way the translator
        // started.
        compose.waitUntil(5_000) { state() != was }
    }

    @Test
    fun theCopySheetCopiesTheChosenParts() {
        // The copy sheet is opened on verse 2 so the link can be checked against verseUrl(112, 2).
        menu(2, "pmCopyAdv")
        waitFor("copysheet")
        // The three toggles "cptr", "cpref" and "cplink" change which parts are copied, and the
        // result is expected to be two lines.
        compose.onNodeWithTag("cptr").performClick()
        compose.onNodeWithTag("cpref").performClick()
        compose.onNodeWithTag("cplink").performClick()
        compose.onNodeWithTag("cpgo").performClick()
        val clip = ctx.getSystemService(ClipboardManager::class.java)!!
        // The clipboard is written asynchronously after "cpgo".
        compose.waitUntil(5_000) { clip.primaryClip != null }
        val text = clip.primaryClip!!.getItemAt(0).text.toString()
        assertEquals(2, text.lines().size)
        assertEquals(verseUrl(112, 2), text.lines()[1])
        // The first line must be real text with no link in it, so the link appears only on the
        // second line.
        assert(text.lines()[0].isNotBlank() && "http" !in text.lines()[0])
    }
}
