/*
 * Loads reader data through ReaderData and Site from the StandIn site into a fresh temporary
 * DiskCache. It checks verses, glyphs, words, the reader page, the surah guide, the translator,
 * reciter and voice lists, verse info, word morphology, occasion verses and page fonts. ready
 * casts a Load to Ready and unwraps it, so a Loading or Failed result ends the test with a
 * ClassCastException. The page parsers are passed to site.load as function references.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.data.Site
import com.dorretia.app.font.Cmap
import com.dorretia.app.quran.QuranFonts
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new temporary directory per instance keeps every load going to the site and not to a cache
     * from an earlier run.
     */
    private val site = Site(DiskCache(Files.createTempDirectory("reader").toFile()), StandIn.site.base)
    private val data = ReaderData(context, site)

    private fun <T> ready(load: Load<T>): T = (load as Load.Ready<T>).value

    @Test
    fun versesWithTheirTranslationAndGlyphs() = runBlocking {
        // Surah 112 has 4 verses, and of the two translation ids asked for, only "20" comes back
        // on each verse.
        val verses = ready(data.verses(112, listOf("20", "99")))
        assertEquals(4, verses.size)
        assertEquals("112:1", verses[0].key)
        assertEquals(listOf("20"), verses[0].trs.map { it.first })
        assertTrue(verses[0].text.startsWith("قُلۡ"))
        assertEquals(45, ready(data.verses(50, listOf("20"))).size)
        // An unknown surah gives Failed(NotFound) rather than an empty list.
        assertEquals(Load.Failed(Problem.NotFound), data.verses(115, listOf("20")))
        // The unknown key 115:1 is left out of the map. 112:4 has a single glyph run on page 604,
        // matching the verse text loaded above.
        val glyphs = data.glyphs(listOf("1:1", "112:4", "50:1", "115:1"))
        assertEquals(setOf("1:1", "112:4", "50:1"), glyphs.keys)
        assertEquals(604, glyphs.getValue("112:4").single().page)
        assertEquals(verses[3].text, glyphs.getValue("112:4").single().glyphs)
    }

    @Test
    fun wordsListsAndVerseInfo() = runBlocking {
        val words = ready(data.words(112, "fa"))
        // Asked for "fa", the words come back tagged "en".
        assertEquals("en", words.lang)
        val first = words.verses.getValue(1)
        // The fifth entry, with an empty meaning, is the verse-end marker and carries the end
        // flag.
        assertEquals(listOf("Say", "He", "(is) Allah", "(the) One", ""), first.map { it.meaning })
        assertTrue(first.last().end)
        // The reader page: the same words, and the surah guide.
        val page = ready(site.load("/en/surah/112/?t=none", 0L, ReaderData.Companion::parseReaderHtml))
        assertEquals(first, page.verses.getValue(1))
        val guide = ready(site.load("/surah/112/?t=none", 0L, ReaderData.Companion::parseGuide))
        // The guide's facts are label and value pairs: the surah's name and place, its verse count
        // (4) and its page (604).
        assertEquals(listOf("اخلاص" to "مکی", "آیه" to "4", "صفحه" to "604"), guide.facts)
        assertEquals(listOf(true, false), guide.blocks.map { it.first })
        assertEquals("stubs/data", guide.source)
        // The translators come back with ids 20 through 26, in order.
        assertEquals((20..26).toList(), ready(data.translators()).map { it.id })
        assertEquals(listOf(false, true), ready(data.reciters()).map { it.whole })
        assertEquals(listOf("builtin", "v1", "v2"), ready(data.voices()).map { it.id })
        val info = ready(data.info(112, 1))
        assertEquals(listOf("Oneness", "Say"), info.tafsir.map { it.title })
        // The second tafsir entry has no audio.
        assertNull(info.tafsir[1].audio)
        assertEquals(1, info.content.single().type)
        // Verse 2:2 has no tafsir, which gives an empty list rather than a failure.
        assertTrue(ready(data.info(2, 2)).tafsir.isEmpty())
        val morph = ready(site.load("/api/reader/morph?surah=112&verse=1", 0L, ReaderData.Companion::parseMorph))
        assertEquals("", morph.getValue(2).root)
        // Word 2 of 112:1 has an empty root, while word 2 of 112:2 has its root letters separated
        // by spaces.
        assertEquals("ص م د", ready(site.load("/api/reader/morph?surah=112&verse=2", 0L, ReaderData.Companion::parseMorph)).getValue(2).root)
    }

    @Test
    fun occasionVersesOfTheWindow() = runBlocking {
        // Only days in the requested window that carry an occasion appear, so this 60-day window
        // gives a single entry.
        val days = ready(site.load("/api/app/votd?from=2026-12-01&days=60&lang=en", 0L, ::parseOccasionVerses))
        assertEquals(mapOf("2026-12-31" to Triple(112, 1, "End of the year")), days)
        val spring = ready(site.load("/api/app/votd?from=2027-03-01&days=30&lang=fa", 0L, ::parseOccasionVerses))
        assertEquals(Triple(1, 1, "آغاز سال نو"), spring["2027-03-21"])
    }

    @Test
    fun pageFontLoadsOnceWithItsCoverage() = runBlocking {
        // pageFont returns a pair whose second part is what covers checks: true for the verse's
        // Arabic text, false for a CJK character.
        val font = data.pageFont(604)
        assertNotNull(font)
        assertTrue(ReaderData.covers(font!!.second, "قُلۡ هُوَ ٱللَّهُ أَحَدٌ"))
        assertFalse(ReaderData.covers(font.second, "漢"))
        // The font is saved under fonts/v2 as p604.ttf, the same place FontPackTest finds its
        // pages.
        assertTrue(File(context.filesDir, "fonts/v2/p604.ttf").isFile)
        // A second call returns the identical object, so the page font is loaded once and then
        // reused.
        assertTrue(font === data.pageFont(604))
        // The bundled text fonts load the same way; a WOFF2 file is refused.
        assertNotNull(QuranFonts.text(context, "kfgqpc-hafs"))
        assertNotNull(QuranFonts.amiriFile(context))
        // Bytes starting with the WOFF2 signature "wOF2" make Cmap.decode throw an IOException.
        assertEquals("IOException", runCatching { Cmap.decode("wOF2 and the rest".toByteArray()) }.exceptionOrNull()!!::class.simpleName)
    }
}
