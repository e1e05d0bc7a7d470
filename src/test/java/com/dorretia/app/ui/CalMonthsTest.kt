package com.dorretia.app.ui

import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.CalMonths.Kind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Month starts and lengths around a year's end, against dates known from each calendar. */
@RunWith(RobolectricTestRunner::class)
class CalMonthsTest {
    private fun day(y: Int, m: Int, d: Int) = Ymd(y, m, d).epochDay

    /** The month holding [inside]: its start, length, number and the next month's start. */
    private fun check(kind: Kind, inside: Long, start: Long, length: Int, ym: Pair<Int, Int>, next: Long) {
        assertEquals(start, CalMonths.monthStart(kind, inside))
        assertEquals(length, CalMonths.monthLength(kind, start))
        assertEquals(ym, CalMonths.ymd(kind, start).let { it.first to it.second })
        assertEquals(next, start + length)
        assertEquals(start, CalMonths.monthStart(kind, next - 1))
    }

    @Test
    fun monthsAroundTheYearEndInEachCalendar() {
        // Esfand 1403 (leap) has 30 days, Esfand 1402 29; Nowruz 1404 fell on 2025-03-21.
        check(Kind.Shamsi, day(2025, 3, 1), day(2025, 2, 19), 30, 1403 to 12, day(2025, 3, 21))
        check(Kind.Shamsi, day(2024, 3, 19), day(2024, 2, 20), 29, 1402 to 12, day(2024, 3, 20))
        assertEquals(Triple(1404, 1, 1), CalMonths.ymd(Kind.Shamsi, day(2025, 3, 21)))
        // Dhu al-Hijjah 1445 (Umm al-Qura) began on 2024-06-07; 1 Muharram 1446 was 2024-07-07.
        check(Kind.Hijri, day(2024, 6, 16), day(2024, 6, 7), 30, 1445 to 12, day(2024, 7, 7))
        assertEquals(Triple(1446, 1, 1), CalMonths.ymd(Kind.Hijri, day(2024, 7, 7)))
        check(Kind.Greg, day(2024, 12, 31), day(2024, 12, 1), 31, 2024 to 12, day(2025, 1, 1))
        check(Kind.Greg, day(2024, 2, 10), day(2024, 2, 1), 29, 2024 to 2, day(2024, 3, 1))
        I18n.lang = "fa"
        assertEquals("اسفند ۱۴۰۳", CalMonths.title(Kind.Shamsi, day(2025, 3, 1)))
        // The first of Esfand 1403 was a Wednesday: column 4 from Saturday, 2 from Monday in English.
        assertEquals(4, CalMonths.column(day(2025, 2, 19), "fa"))
        assertEquals(2, CalMonths.column(day(2025, 2, 19), "en"))
        assertEquals("Mo", CalMonths.weekHeads("en")[0])
    }
}
