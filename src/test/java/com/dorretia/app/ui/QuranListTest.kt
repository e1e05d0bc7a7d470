/*
 * Composes QuranList inside AyateTheme with the font index and a Library on the test context. It
 * checks the surah rows, search by number and by name, the more menu's order and filter picks, the
 * Target each kind of row opens, and that a starred surah is both stored and sent through
 * Marks.sink.
 */
package com.dorretia.app.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ShelfToggle
import com.dorretia.app.libraryWrite
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.ListBuilder
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.quran.Row
import com.dorretia.app.quran.Shelf
import com.dorretia.app.reader.Marks
import com.dorretia.app.ui.theme.AyateTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuranListTest {
    @get:Rule
    val compose = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * getValue throws if the index has no "fa" language, so every test here needs it.
     */
    private val index = QuranFonts.index(ctx)
    private val fa = index.langs.getValue("fa")
    private var opened: Target? = null

    /** The tab as the shell shows it, its star being the shell's favourite toggle. */
    private fun show() {
        val library = Library(ctx)
        // The shelf is held as Compose state and cast to Shelf when read, so a new shelf that
        // ShelfToggle stores in it recomposes the list.
        val shelf = mutableStateOf<Any?>(library.shelf { "" })
        compose.setContent {
            AyateTheme("white", true, "md") {
                QuranList(index, "fa", shelf.value as Shelf, ShelfToggle(library, shelf, 0)) { opened = it }
            }
        }
    }

    /**
     * Asserts that the top row of qlist carries the given tag.
     */
    private fun first(tag: String) = compose.onNodeWithTag("qlist").onChildAt(0).assert(hasTestTag(tag))

    @Test
    fun listsTheSurahsAndSearchFindsOneByNumberAndName() {
        // Builds the rows without any UI, in Mushaf order over all places, and checks that the
        // surah rows run from 1 to 114.
        val rows = quranRows(ListBuilder(index, fa), 3, 0, Library(ctx).shelf { "" }, "", Order.Mushaf, Place.All)
        assertEquals((1..114).toList(), rows.filterIsInstance<Row.SurahRow>().map { it.n })
        show()
        // A lazy list composes only the rows near the viewport, so s114 exists as a node only
        // after scrolling to its key.
        compose.onNodeWithTag("qlist").performScrollToKey("s114")
        compose.onNodeWithTag("s114").assertExists()
        compose.onNodeWithTag("qsearch").performClick()
        compose.onNodeWithTag("qquery").performTextInput("112")
        first("s112")
        compose.onNodeWithTag("s114").assertDoesNotExist()
        // The same surah is found by its Arabic name, and a text that matches nothing shows
        // qempty.
        compose.onNodeWithTag("qquery").performTextReplacement("الاخلاص")
        first("s112")
        compose.onNodeWithTag("qquery").performTextReplacement("zzz")
        compose.onNodeWithTag("qempty").assertExists()
    }

    @Test
    fun sortsByRevelationAndFiltersMedina() {
        show()
        first("band1-" + ListBuilder(index, fa).band(1).desc.hashCode())
        compose.onNodeWithTag("qmore").performClick()
        compose.onNodeWithTag("qpick13").performClick()
        // After qpick13 the revelation order puts s96 first; after qpick16, s2 comes first and s96
        // is gone.
        first("s96")
        compose.onNodeWithTag("qmore").performClick()
        compose.onNodeWithTag("qpick16").performClick()
        first("s2")
        compose.onNodeWithTag("s96").assertDoesNotExist()
    }

    @Test
    fun aRowOpensItsTarget() {
        // Seeds one bookmark, surah 112 verse 3, before show(), so the marks tab has a row tagged
        // 112:3.
        libraryWrite(Library(ctx))("ayat.bookmarks", """[{"s":112,"a":3}]""")
        show()
        compose.onNodeWithTag("s1").performClick()
        assertEquals(Target.Surah(1, 1), opened)
        compose.onNodeWithText("جزءها").performClick()
        compose.onNodeWithTag("j2").performClick()
        assertEquals(Target.Juz(2), opened)
        compose.onNodeWithText("حزب‌ها").performClick()
        compose.onNodeWithTag("r2").performClick()
        assertEquals(Target.Hizb(2, 2, 26), opened)
        compose.onNodeWithText("نشانه‌ها").performClick()
        compose.onNodeWithTag("112:3").performClick()
        assertEquals(Target.Surah(112, 3), opened)
    }

    @Test
    fun theFavouriteStarSurvivesANewLibraryAndIsSent() {
        val sent = mutableListOf<String>()
        // Marks.sink is shared state: here it records each sent path and body, and noSink clears
        // it after every test.
        Marks.sink = { path, body -> sent += "$path $body" }
        show()
        compose.onNodeWithTag("qlist").performScrollToKey("s112")
        compose.onNodeWithTag("fav112").performClick()
        // A fresh Library reads the star back, which shows it was stored and not only kept in the
        // composed shelf.
        assertEquals(listOf(112), Library(ctx).favs())
        assertEquals(listOf("""/api/reader/me/surah-bookmark {"s":112,"on":true}"""), sent)
        compose.onNodeWithText(fa.s("fav")).performClick()
        first("s112")
        compose.onNodeWithTag("fav112").assertIsSelected().performClick()
        assertEquals(emptyList<Int>(), Library(ctx).favs())
        compose.onNodeWithTag("qempty").assertExists()
    }

    @After
    fun noSink() {
        Marks.sink = null
    }
}
