/*
 * Maps a day number onto the Shamsi, Hijri and Gregorian calendars for a month grid. ymd converts
 * a day through Calendars into year, month and day of the chosen kind, and monthStart, monthLength
 * and title build on it. column and weekHeads shift the Saturday-first week by the same amount for
 * each language, so a day's column lines up with its header.
 */
package com.dorretia.app.ui

import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd

/** ماه‌های سه تقویم (شمسی، قمری، میلادی) بر پایهٔ شمارهٔ روز از ۱۹۷۰-۰۱-۰۱. */
object CalMonths {
    enum class Kind {
        Shamsi,
        Hijri,
        Greg
    }

    fun column(day: Long, lang: String): Int {
        val column = Calendars.of(day).weekdaySat0
        if ("ar" == lang) {
            return (column + 6) % 7
        }
        if ("en" == lang) {
            return (column + 5) % 7
        }
        return column
    }

    fun monthLength(
        k: CalMonths.Kind,
        day: Long
    ): Int {
        val month = ymd(k, day).second
        var length = 28
        // Starting at offset 28, tests each later offset until the month number changes, stopping
        // at 32 at most. From the first day of a 30-day month, offsets 28 and 29 match and 30 does
        // not, giving 30.
        while (length < 32) {
            if (ymd(k, length + day).second != month) break
            length++
        }
        return length
    }

    fun monthStart(
        k: CalMonths.Kind,
        day: Long
    ): Long {
        // Steps back by the day of the month less one, so the 5th gives day − 4.
        return day - (ymd(k, day).third - 1)
    }

    fun title(kind: CalMonths.Kind, day: Long): String {
        val t = ymd(kind, day)
        val y = t.first
        val m = t.second
        val month = when (kind.ordinal) {
            0 -> Calendars.SHAMSI[m - 1]
            1 -> Calendars.HIJRI[m - 1]
            2 -> Calendars.GREG[m - 1]
            else -> throw NoWhenBranchMatchedException()
        }
        return month + " " + I18n.localDigits(y.toString())
    }

    fun weekHeads(lang: String): List<String> {
        val heads = when (lang) {
            "ar" -> listOf("س", "ح", "ن", "ث", "ر", "خ", "ج")
            "en" -> listOf("Sa", "Su", "Mo", "Tu", "We", "Th", "Fr")
            else -> listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
        }
        // The lists start on Saturday; Arabic is rotated by one day, English by two.
        return when (lang) {
            "ar" -> heads.let { a -> buildList { for (i in 1..7) add(a[i % 7]) } }
            "en" -> heads.let { a -> buildList { for (i in 0 until 7) add(a[(i + 2) % 7]) } }
            else -> heads
        }
    }

    fun ymd(
        k: CalMonths.Kind,
        day: Long
    ): Triple<Int, Int, Int> {
        val ymd: Ymd = Calendars.of(day)
        return when (k.ordinal) {
            0 -> Calendars.jalali(ymd)
            // If Calendars.hijri returns null, the Gregorian fields stand in.
            1 -> {
                val h = Calendars.hijri(ymd)
                h ?: Triple(ymd.y, ymd.m, ymd.d)
            }
            2 -> Triple(ymd.y, ymd.m, ymd.d)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
