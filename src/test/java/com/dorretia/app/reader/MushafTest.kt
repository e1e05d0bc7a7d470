package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ReaderRoute
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Load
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

@RunWith(RobolectricTestRunner::class)
class MushafTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each instance gets its own temporary disk cache, so no cached answer from another test is
     * reused.
     */
    private val site = Site(DiskCache(Files.createTempDirectory("mushaf").toFile()), StandIn.site.base)

    /** Opens surah [s] on the page [flag] turns on (reading view or word by word). */
    private fun open(s: Int, flag: String) {
        ctx.getSharedPreferences("ayate-library", 0).edit().putBoolean(flag, true).commit()
        val route = ReaderRoute("fa", QuranFonts.index(ctx), Library(ctx), ctx, site, mutableStateOf(Library(ctx).shelf { "" }))
        compose.setContent { route(Target.Surah(s, 1), {}, {}) }
    }

    private fun waitFor(tag: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    private fun count(tag: String, within: String) =
        compose.onAllNodes(hasTestTag(tag) and hasAnyAncestor(hasTestTag(within))).fetchSemanticsNodes().size

    @Test
    fun theReadingViewLaysOutAPageLineByLine() {
        open(112, "ayat.readMode")
        waitFor("page604")
        waitFor("pl604:3")
        // Eight words a line, running on from verse to verse: 112:1 and 112:2 with their end marks
        // fill line 1, 112:3 and three words of 112:4 line 2.
        compose.onNodeWithTag("psurah112").assertExists()
        assertEquals(1, count("pw112:1:1", "pl604:1"))
        assertEquals(1, count("pw112:2:3", "pl604:1"))
        assertEquals(1, count("pw112:3:1", "pl604:2"))
        assertEquals(1, count("pw112:4:3", "pl604:2"))
        assertEquals(1, count("pw112:4:6", "pl604:3"))
    }

    @Test
    fun aTappedWordOpensItsSheetWithItsMeaning() {
        open(112, "ayat.wbwOn")
        waitFor("w112:1:1")
        compose.onNodeWithTag("w112:1:1").performClick()
        waitFor("wordsheet")
        compose.onNodeWithTag("wsmeaning").assertTextEquals("Say")
    }

    @Test
    fun pagesComeFromTheWordsOfTheLoadedVerses() {
        // Builds a word numbered n on a given page and line, with text "t<n>" and an optional
        // verse-end flag.
        fun w(n: Int, page: Int, line: Int, end: Boolean = false) = Word(n, "c$n", page, line, end, "t$n", "", "")
        val verses = listOf(Verse(2, 5, "", emptyList(), null), Verse(2, 6, "", emptyList(), null), Verse(2, 7, "", emptyList(), null))
        val words = SurahWords(null, mapOf(5 to listOf(w(1, 2, 14), w(2, 3, 1), w(3, 3, 1, true)), 6 to listOf(w(1, 3, 2))))
        val ui = ReaderUi(
            listOf(PartState(Part(2, 5, 7), Load.Ready(verses, false))), emptyList(), emptyList(), false, Load.Loading,
            true, false, mapOf(2 to Load.Ready(words, false)),
        )
        // mushafPages groups the words by page and then by line, so 2:5 starts page 2 and
        // continues on page 3.
        val pages = mushafPages(ui)
        // A verse runs over onto the next page; a verse without words (2:7) is left out.
        assertEquals(listOf(2, 3), pages.map { it.page })
        assertEquals(listOf("2:5"), pages[0].starts)
        assertEquals(listOf("2:6"), pages[1].starts)
        assertEquals(listOf(1, 2), pages[1].lines.keys.toList())
        assertEquals(listOf(2, 3), (pages[1].lines[1] as List<*>).map { (it as Placed).w.n })
        // A verse end without its font reads as the verse number.
        assertEquals("٧", plain(w(9, 3, 1, true), 7))
        assertEquals("t9", plain(w(9, 3, 1), 7))
        // Starting from 2, a zoom by 1.5 leaves the scale at 2.2, not 3.0.
        QuranZoom.scale = 2f
        QuranZoom.zoom(1.5f)
        assertEquals(2.2f, QuranZoom.scale)
    }
}
