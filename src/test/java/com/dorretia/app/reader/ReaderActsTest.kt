/*
 * Drives the whole reader route under a Compose test rule against the StandIn site, each test on a
 * fresh temporary disk cache. The tests cover search counting, a bookmark, a note and a saved
 * reading slot made through the long-press menu, copy and share, and today's star plus the
 * last-juz celebration when the book's end is reached. target is a mutable state read inside
 * setContent, so assigning it recomposes the route for a new target, giving the marks test a fresh
 * model.
 */
package com.dorretia.app.reader

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ReaderRoute
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.home.Stars
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.num
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reader's search, its marks and notes, and the press menu's plain actions, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReaderActsTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val site = Site(DiskCache(Files.createTempDirectory("reader").toFile()), StandIn.site.base)
    private val target = mutableStateOf<Target?>(null)

    private fun waitFor(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    private fun open(s: Int = 112) {
        target.value = Target.Surah(s, 1)
        val route = ReaderRoute("fa", QuranFonts.index(ctx), Library(ctx), ctx, site, mutableStateOf(Library(ctx).shelf { "" }))
        // Because target.value is read inside the composition, later assignments recompose the
        // route with the new target.
        compose.setContent { route(target.value!!, {}, {}) }
        // Waits for the first verse row, tagged v<surah>:1.
        waitFor("v$s:1")
    }

    private fun menu(key: String, item: String) {
        // Rows of the list that are off screen have no nodes, so the list scrolls to the key
        // before the long press.
        compose.onNodeWithTag("rlist").performScrollToKey(key)
        compose.onNodeWithTag("v$key").performTouchInput { longClick() }
        waitFor(item)
        compose.onNodeWithTag(item).performClick()
    }

    @Test
    fun searchCountsTheVersesThatHoldTheWord() {
        open()
        compose.onNodeWithTag("rsearch").performClick()
        compose.onNodeWithTag("rsfield").performTextInput("صمد")
        // The counter reads 1 of 1, in the reader's own number formatting: one verse of surah 112
        // holds the word.
        compose.onNodeWithTag("rscount").assertTextEquals(Lf("{0} از {1}", num(1), num(1)))
    }

    @Test
    fun bookmarkMarkAndNoteSurviveANewModel() {
        open()
        menu("112:2", "pmBookmark")
        menu("112:3", "pmNote")
        compose.onNodeWithTag("notefield").performTextInput("یکتا")
        compose.onNodeWithTag("notesave").performClick()
        menu("112:4", "pmSave")
        // slot0 saves the reading mark in the first slot, which is read back below as reading[0].
        compose.onNodeWithTag("slot0").performClick()
        // Another target gets its own model, which reads the marks back from the library.
        target.value = Target.Surah(112, 2)
        waitFor("v112:2")
        compose.onNode(hasTestTag("vbm") and hasAnyAncestor(hasTestTag("v112:2"))).assertExists()
        compose.onNodeWithText("یکتا").assertExists()
        // A Marks built straight over the library's raw store confirms the slot holds 112:4, and
        // its sink lambda ignores writes.
        val reading = Marks(Library(ctx)::raw) { _, _ -> }.load().reading[0]!!
        assertEquals(112 to 4, reading.s to reading.a)
    }

    @Test
    fun copyAndShareReachTheClipboardAndTheChooser() {
        open()
        menu("112:1", "pmCopy")
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied text includes the start of verse 112:1 in Arabic.
        assertTrue(clip.contains("قُلۡ هُوَ"))
        menu("112:1", "pmShare")
        val sent = shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sent.action)
        // Share opens a chooser, and the text of its inner intent includes the surah number 112.
        assertTrue(sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("112"))
    }

    @Test
    fun restingOnTheLastVerseEarnsTodaysStarAndTheLastJuzCelebration() {
        open(114)
        compose.onNodeWithTag("rlist").performScrollToKey("114:6")
        // Resting on 114:6, the last verse of the book, adds today's epoch day to Stars.all, and
        // the test waits up to 10 s for that.
        compose.waitUntil(10_000) { Stars.today().epochDay in Stars.all(ctx) }
        val celebrated = ctx.getSharedPreferences("ayate", 0).all.keys
        // The celebration key for juz 30 starts with "ayate:celebrated:30:", and its suffix is not
        // checked.
        assertTrue(celebrated.any { it.startsWith("ayate:celebrated:30:") })
    }
}
