/*
 * Builds a month grid at once from local date arithmetic, caches it in months under key and marks
 * key in localKeys, then loads the full month from CalendarStore and swaps it in. A year of 0 in
 * ym means the month containing today. A key leaves localKeys only after a successful store load,
 * so a failed load keeps the local grid and a later call retries.
 */
package com.dorretia.app.calendar

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.CalMonths
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.L

/** ماه را فوری به‌صورت محلی می‌سازد و سپس نسخهٔ کامل را از CalendarStore می‌خواند. */
internal suspend fun loadCalendarMonth(
    months: SnapshotStateMap<String, CalMonth>,
    key: String,
    localKeys: SnapshotStateList<String>,
    error: MutableState<Boolean>,
    kind: State<String>,
    ym: State<Pair<Int, Int>>,
    context: Context,
) {
    error.value = false
    // An existing entry, local or loaded, is reused; only a missing key triggers the local build.
    if (months[key] == null) {
        val kindValue = kind.value
        val year = ym.value.first
        val month = ym.value.second
        val today = today()
        val lang = I18n.lang
        // Unknown kinds fall back to Shamsi, and hijri falls back to Gregorian when
        // Calendars.hijri returns null for the probe date.
        val calKind = when (kindValue) {
            "gregorian" -> CalMonths.Kind.Greg
            "hijri" -> if (Calendars.hijri(Ymd(2026, 1, 1)) != null) CalMonths.Kind.Hijri else CalMonths.Kind.Greg
            else -> CalMonths.Kind.Shamsi
        }
        // A positive year selects that month; otherwise the month containing today is shown.
        val monthStart = if (year > 0) {
            val anchor = when (calKind) {
                // Each anchor is only an approximate epoch day near the target month; the loop
                // below corrects it.
                CalMonths.Kind.Shamsi -> Ymd(year + 621, 3, 21).epochDay + ((month - 1) * 30.44).toLong()
                CalMonths.Kind.Hijri -> ((month - 1) * 29.53 + (year - 1) * 354.367).toLong() - 492148L
                CalMonths.Kind.Greg -> Ymd(year, month, 1).epochDay
            }
            var s = CalMonths.monthStart(calKind, anchor)
            // نزدیک شدن گام‌به‌گام به ماه خواسته‌شده، حداکثر ۲۴ گام
            for (i in 0 until 24) {
                val d = CalMonths.ymd(calKind, s)
                // delta counts whole months between the month holding s and the target. Example:
                // target year 1403 month 5 with s in month 4 gives delta -1, so s moves forward by
                // that month's length; s in month 6 gives 1, and s jumps to the start of the month
                // holding s - 1. After 24 steps s stays wherever it reached.
                val delta = d.first * 12 + d.second - (year * 12 + month)
                if (delta < 0) s += CalMonths.monthLength(calKind, s)
                else if (delta > 0) s = CalMonths.monthStart(calKind, s - 1)
                else break
            }
            s
        } else CalMonths.monthStart(calKind, today)
        // Day count of the month; also the offset from monthStart to the next month's first day,
        // used below.
        val lastDay = CalMonths.monthLength(calKind, monthStart)
        val (shownYear, shownMonth) = CalMonths.ymd(calKind, monthStart)
        val weekend = when (lang) {
            "ar" -> setOf(5, 6)
            "en" -> setOf(0, 1)
            else -> setOf(6)
        }
        val weekdays = listOf(
            L("\u0634\u0646\u0628\u0647"),
            L("\u06cc\u06a9\u0634\u0646\u0628\u0647"),
            L("\u062f\u0648\u0634\u0646\u0628\u0647"),
            L("\u0633\u0647\u200c\u0634\u0646\u0628\u0647"),
            L("\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647"),
            L("\u067e\u0646\u062c\u0634\u0646\u0628\u0647"),
            L("\u062c\u0645\u0639\u0647"),
        )
        val heads = CalMonths.weekHeads(lang)
        // Maps header column to weekdaySat0 index: for "en" column 0 shows index 2 and column 5
        // shows index 0, "ar" shifts by one, other languages keep the order.
        val order = List(7) { i ->
            when (lang) {
                "ar" -> (i + 1) % 7
                "en" -> (i + 2) % 7
                else -> i
            }
        }
        val cal = List(lastDay) { i ->
            val g = monthStart + i
            val desc = Calendars.of(g)
            val sat0 = desc.weekdaySat0
            val (jy, jm, jd) = Calendars.jalali(desc)
            CalDay(
                CalendarStore.local(g), i + 1,
                weekdays[sat0],
                fa(jd) + " " + Calendars.SHAMSI[jm - 1] + " " + fa(jy),
                Calendars.hijriLine(desc),
                Calendars.gregorianLine(desc),
                sat0 in weekend, false, emptyList(),
            )
        }
        // برای تقویم میلادی رنج شمسی نشان داده می‌شود، در بقیه رنج میلادی
        val range = if (calKind == CalMonths.Kind.Greg) {
            // First and last day are converted separately, so a month spanning two Shamsi months
            // shows both names.
            val a = Calendars.jalali(Calendars.of(monthStart))
            val b = Calendars.jalali(Calendars.of(monthStart + lastDay - 1))
            "${Calendars.SHAMSI[a.second - 1]} ${fa(a.first)} – ${Calendars.SHAMSI[b.second - 1]} ${fa(b.first)}"
        } else "${Calendars.GREG[Calendars.of(monthStart).m - 1]} ${fa(Calendars.of(monthStart).y)} – ${Calendars.GREG[Calendars.of(monthStart + lastDay - 1).m - 1]} ${fa(Calendars.of(monthStart + lastDay - 1).y)}"
        val prevStart = CalMonths.monthStart(calKind, monthStart - 1)
        val title = CalMonths.title(calKind, monthStart)
        val column = CalMonths.column(monthStart, lang)
        val todayKey = CalendarStore.local(today)
        val weeks = List(7) { i -> CalWeek(heads[i], weekdays[order[i]], order[i] in weekend) }
        val prev = CalMonths.ymd(calKind, prevStart).let { it.first to it.second }
        val next = CalMonths.ymd(calKind, monthStart + lastDay).let { it.first to it.second }
        val built = CalMonth(
            kindValue, shownYear, shownMonth, title, range, column, todayKey,
            weeks, prev, next, cal, emptyList(),
        )
        months[key] = built
        localKeys.add(key)
        // For a year-0 request the grid is also cached under its concrete kind:year:month key, so
        // navigating to that month later reuses it.
        if (ym.value.first == 0) {
            months["${kind.value}:$shownYear:$shownMonth"] = built
            localKeys.add("${kind.value}:$shownYear:$shownMonth")
        }
    }
    // A key missing here already holds a loaded month, so the store is not read again.
    if (key !in localKeys) return
    // runCatching swallows any failure from the store, leaving the local grid cached and the key
    // still marked local.
    runCatching { CalendarStore.load(context, kind.value, ym.value.first, ym.value.second) }
        .onSuccess { loaded ->
            months[key] = loaded
            localKeys.remove(key)
            if (ym.value.first == 0) {
                months["${kind.value}:${loaded.y}:${loaded.m}"] = loaded
                localKeys.remove("${kind.value}:${loaded.y}:${loaded.m}")
            }
        }
}
