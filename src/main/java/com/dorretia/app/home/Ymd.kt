/*
 * Holds a calendar date, orders dates by their day count since 1970-01-01, derives a
 * Saturday-first weekday from it, and prints it as zero-padded year-month-day.
 */
package com.dorretia.app.home

import java.util.Locale

/** Calendar date as year/month/day, ordered by day. */
data class Ymd(val y: Int, val m: Int, val d: Int) : Comparable<Ymd> {
    override fun compareTo(other: Ymd): Int = epochDay.compareTo(other.epochDay)

    /** Days since 1970-01-01. */
    val epochDay: Long get() {
        val yr = (y - (if (m <= 2) 1 else 0)).toLong()
        val era = yr.floorDiv(400L)
        val yoe = yr - era * 400
        // Months are shifted so March is index 0 and January and February belong to the previous
        // year; 1970-01-01 gives doy 306 and epochDay 0.
        val doy = (153 * ((m + 9) % 12) + 2) / 5 + d - 1
        val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
        return era * 146097L + doe - 719468L
    }

    /** 0 = Saturday … 6 = Friday. */
    val weekdaySat0: Int get() { val e = epochDay; return (((e + 5) % 7 + 7) % 7).toInt() }

    override fun toString(): String = "%04d-%02d-%02d".format(Locale.ROOT, y, m, d)
}
