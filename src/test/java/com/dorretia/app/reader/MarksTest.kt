/*
 * Checks Marks, which reads and writes bookmarks, reading marks and notes through a Library's raw
 * reader and libraryWrite. Marks reports each change to a sink. init points that sink at the sent
 * list, recording each path and body, and @After sets it back to null so later tests are not
 * affected. A second Marks over a new Library proves the marks were stored, and the shelf reads
 * the same keys.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.libraryWrite
import com.dorretia.app.quran.Library
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarksTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val sent = mutableListOf<Pair<String, String>>()

    init { Marks.sink = { path, body -> sent += path to body.toString() } }

    @After fun clearSink() { Marks.sink = null }

    private fun marks(library: Library) = Marks(library::raw, libraryWrite(library))

    @Test
    fun marksAreWrittenAndReadBack() {
        val library = Library(context)
        // An old string-shaped bookmark is taken over.
        library.sp.edit().putString("ayat.bookmarks", "[\"1:5\"]").commit()
        val first = marks(library)
        first.setBookmark(112, 1, true)
        first.setReading(0, ReadingMark(2, 255))
        // A page mark has surah and verse 0 and page 40, and its fourth argument 3 reads back as
        // 0.
        first.setReading(2, ReadingMark(0, 0, 40, 3))
        first.setBookmark(1, 5, false)
        // A note that is only a space is not kept when the marks are loaded again.
        libraryWrite(library)("ayat.notes", JSONObject().put("112:1", "Oneness").put("1:1", " ").toString())

        val state = marks(Library(context)).state.value
        assertEquals(setOf("112:1"), state.bookmarks)
        assertEquals(listOf(ReadingMark(2, 255), null, ReadingMark(0, 0, 40, 0)), state.reading)
        assertTrue(state.reading[2]!!.isPage)
        assertEquals(mapOf("112:1" to "Oneness"), state.notes)
        // The third reported change, from the page mark, goes to the reading-mark path with "p"
        // set to 40.
        assertEquals("/api/reader/me/reading-mark", sent[2].first)
        assertEquals(40, JSONObject(sent[2].second).getInt("p"))
        // The shelf reads the same store.
        assertEquals(listOf(112 to 1), Library(context).shelf { "" }.bookmarks)
    }
}
