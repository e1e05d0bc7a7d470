/*
 * Checks the surah, juz and quarter tables that QuranFonts.index builds from the bundled asset. It
 * also checks the lookups that map a verse to its juz and quarter, and step, which moves one verse
 * forward or back across surah ends. The index is built once for each test instance and is only
 * read.
 */
package com.dorretia.app.quran

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuranIndexTest {
    private val index = QuranFonts.index(ApplicationProvider.getApplicationContext())

    @Test
    fun theAssetHoldsTheWholeMushaf() {
        assertEquals(114, index.surahs.size)
        assertEquals(6236, index.surahs.sumOf { it.verses })
        assertEquals(6236, index.juzVerses.sum())
        // The tables hold 30 juz, 240 quarters (eight per juz), one start page per juz, and a
        // revelation order for each of the 114 surahs.
        assertEquals(listOf(30, 240, 30, 114), listOf(index.juz.size, index.rub.size, index.juzPage.size, index.rev.size))
        assertEquals("البقرة", index.surahs[1].ar)
        assertEquals(listOf(true, false), listOf(index.surahs[1].medina, index.surahs[0].medina))
        // Al-Alaq came down first.
        assertEquals(1, index.rev[95])
    }

    @Test
    fun surahJuzAndHizbOfAVerse() {
        assertEquals(1, index.juzOf(2, 141))
        assertEquals(2, index.juzOf(2, 142))
        assertEquals(30, index.juzOf(114, 6))
        assertEquals(240, index.rubOf(114, 6))
        // Hizb 2 starts at 2:75, on page 11.
        assertEquals(listOf(2, 75, 11), index.rub[4].toList())
        // Four quarters make a hizb, so (quarter + 3) / 4 rounds up: 2:75 is quarter 5, which
        // gives (5+3)/4 = 2, and 2:74 is quarter 4, which gives 7/4 = 1.
        assertEquals(2, (index.rubOf(2, 75) + 3) / 4)
        assertEquals(1, (index.rubOf(2, 74) + 3) / 4)
        assertEquals(listOf(1, 2), index.juzSurahs[0].toList())
    }

    @Test
    fun stepCrossesSurahEndsAndStopsAtTheBookEnds() {
        assertEquals(2 to 1, index.step(1, 7, 1))
        assertEquals(1 to 7, index.step(2, 1, -1))
        assertEquals(2 to 6, index.step(2, 5, 1))
        // At 1:1 going back, or at 114:6 going forward, step returns null rather than wrapping
        // around.
        assertNull(index.step(1, 1, -1))
        assertNull(index.step(114, 6, 1))
    }
}
