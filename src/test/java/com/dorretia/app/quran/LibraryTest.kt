/*
 * Checks that Library keeps favourites, reading progress, bookmarks and notes in storage that a
 * fresh Library over the same context reads back. It also checks that shelf drops out-of-range
 * entries only when reading, leaving the stored strings as written. Each assertion builds a new
 * Library(context), so the values must come from storage and not from an earlier instance.
 */
package com.dorretia.app.quran

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.libraryTrack
import com.dorretia.app.libraryWrite
import com.dorretia.app.ui.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun favouritesAndReadingSurviveANewLibrary() {
        val library = Library(context)
        // toggle returns whether the surah is now a favourite: 112 goes on, 2 goes on, and 112
        // goes off again, leaving only 2.
        assertTrue(library.toggle(112))
        assertTrue(library.toggle(2))
        assertFalse(library.toggle(112))
        // libraryTrack returns a recorder taking surah and verse. Tracking 2:260 after 2:255
        // replaces surah 2's row, so recent holds 2:260 then 1:3.
        libraryTrack(library)(2, 255)
        libraryTrack(library)(1, 3)
        libraryTrack(library)(2, 260)
        val shelf = Library(context).shelf { "t" }
        assertEquals(listOf(2), shelf.favs)
        assertEquals(2 to 260, shelf.last)
        // One row a surah, newest first.
        assertEquals(listOf(2 to 260, 1 to 3), shelf.recent.map { it.first to it.second })
        var opened: Target? = null
        Library(context).openLastRead { opened = it }
        assertEquals(Target.Surah(2, 260), opened)
    }

    @Test
    fun shelfDropsWhatIsOutOfRange() {
        val write = libraryWrite(Library(context))
        // The bookmark for 115:1 is beyond the last surah and is dropped from the shelf, while
        // 112:1 stays.
        write("ayat.bookmarks", """[{"s":112,"a":1,"cs":[]},{"s":115,"a":1}]""")
        // Only the note key "112:1" has the surah:verse shape, so "x:2" and "1:1:1" are not shown.
        write("ayat.notes", """{"112:1":"Oneness","x:2":"lost","1:1:1":"lost"}""")
        write("ayat.favoriteSurahs", "[1,0,114]")
        val shelf = Library(context).shelf { "" }
        assertEquals(listOf(112 to 1), shelf.bookmarks)
        assertEquals(listOf(Triple(112, 1, "Oneness")), shelf.notes)
        assertEquals(listOf(1, 114), shelf.favs)
        assertNull(shelf.last)
        assertNull(Library(context).raw("ayat.last"))
        // The stored favourites string is unchanged even though the shelf skipped surah 0.
        assertEquals("[1,0,114]", Library(context).raw("ayat.favoriteSurahs"))
    }
}
