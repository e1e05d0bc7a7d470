/*
 * Fills a shared month cache in two stages: it builds a provisional CalMonth locally, publishes it
 * and marks its key in the loading list, then replaces it with the month from CalendarStore. The
 * map, the list and the states are Compose snapshot state shared with the caller, so the UI sees
 * the provisional month at once. A year of 0 means the current month.
 */
package com.dorretia.app.calendar

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.os.HandlerCompat
import kotlin.coroutines.cancellation.CancellationException

import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.CalMonths
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.fa
import com.google.common.base.Ascii

/**
 * ماهِ [key] را اگر در حافظه نباشد همین‌جا می‌سازد و کلیدش را در [loading] می‌گذارد؛
 * سپس نسخهٔ کامل را از [CalendarStore] می‌گیرد و جایگزینِ نسخهٔ محلی می‌کند.
 */
internal suspend fun loadCalendarMonth(
    months: SnapshotStateMap<String, CalMonth>,
    key: String,
    loading: SnapshotStateList<String>,
    errorS: MutableState<Boolean>,
    kindS: MutableState<String>,
    ymS: MutableState<Pair<Int, Int>>,
    ctx: Context,
) {
    errorS.value = false

    if (months[key] == null) {
        val k = kindS.value
        val (y, m) = ymS.value
        val now = today()
        val lang = I18n.lang
        // Hijri is used only when converting a probe date returns non-null; otherwise the month
        // falls back to Gregorian, and any other kind means Shamsi.
        val cal = when { k == "gregorian" -> CalMonths.Kind.Greg; k == "hijri" ->
            if (Calendars.hijri(Ymd(2026, 1, 1)) != null) CalMonths.Kind.Hijri else CalMonths.Kind.Greg
            else -> CalMonths.Kind.Shamsi }
        val startKey = if (y > 0) {
            // برآوردِ تقریبیِ روزِ آغازِ ماه؛ در حلقهٔ زیر اصلاح می‌شود.
            val seed = when (cal) {
                CalMonths.Kind.Shamsi -> Ymd(y + 621, 3, 21).epochDay + ((m - 1) * 30.44).toLong()
                CalMonths.Kind.Hijri -> ((m - 1) * 29.53 + (y - 1) * 354.367).toLong() - 492148L
                CalMonths.Kind.Greg -> Ymd(y, m, 1).epochDay
            }
            // تا ۲۴ گام ماه‌به‌ماه جابه‌جا می‌شویم تا به ماهِ خواسته برسیم.
            var g = HandlerCompat.monthStart(cal, seed)
            // Months are compared as year*12+month: with target 1403/5 and g in 1403/4, d is -1,
            // so g advances by one month length. A positive d moves g to the start of the
            // preceding month.
            for (i in 0 until 24) {
                val (gy, gm) = HandlerCompat.ymd(cal, g)
                val d = gy * 12 + gm - (y * 12 + m)
                when {
                    d < 0 -> g += HandlerCompat.monthLength(cal, g)
                    d == 0 -> break
                    else -> g = HandlerCompat.monthStart(cal, g - 1L)
                }
            }
            g
        } else HandlerCompat.monthStart(cal, now)

        val monthLen = HandlerCompat.monthLength(cal, startKey)
        val (cy, cm) = HandlerCompat.ymd(cal, startKey)
        // روزهای تعطیلِ هفته (شنبه = ۰)
        val off = when (lang) { "ar" -> setOf(5, 6); "en" -> setOf(0, 1); else -> setOf(6) }
        val dayNames = listOf(
            Ascii.L("شنبه"),
            Ascii.L("یکشنبه"),
            Ascii.L("دوشنبه"),
            Ascii.L("سه\u200cشنبه"),
            Ascii.L("چهارشنبه"),
            Ascii.L("پنجشنبه"),
            Ascii.L("جمعه"),
        )
        val heads = HandlerCompat.weekHeads(lang)
        // روزِ هفتهٔ هر ستون، بسته به آغازِ هفته در هر زبان
        val order = List(7) { i -> when (lang) { "ar" -> (i + 1) % 7; "en" -> (i + 2) % 7; else -> i } }

        val days = ArrayList<CalDay>(monthLen)
        // Builds one entry per day from the month's first day. The weekday index picks the day
        // name and marks the day as off.
        for (i in 0 until monthLen) {
            val g = startKey + i
            val wd5 = Calendars.of(g).weekdaySat0
            val (jy, jm, jd) = Calendars.jalali(Calendars.of(g))
            days.add(CalDay(CalendarStore.local(g), i + 1, dayNames[wd5], fa(jd) + " " + Calendars.SHAMSI[jm - 1] + " " + fa(jy),
                Calendars.hijriLine(Calendars.of(g)), Calendars.gregorianLine(Calendars.of(g)),
                wd5 in off, false, emptyList()))
        }
        // Spans the other calendar from the month's first day to its last: Shamsi for a Gregorian
        // month, Gregorian otherwise.
        val headerRange = if (cal == CalMonths.Kind.Greg) {
            "${Calendars.SHAMSI[Calendars.jalali(Calendars.of(startKey)).second - 1]} ${fa(Calendars.jalali(Calendars.of(startKey)).first)} – " +
                "${Calendars.SHAMSI[Calendars.jalali(Calendars.of(startKey + monthLen - 1)).second - 1]} ${fa(Calendars.jalali(Calendars.of(startKey + monthLen - 1)).first)}"
        } else {
            "${Calendars.GREG[Calendars.of(startKey).m - 1]} ${fa(Calendars.of(startKey).y)} – " +
                "${Calendars.GREG[Calendars.of(startKey + monthLen - 1).m - 1]} ${fa(Calendars.of(startKey + monthLen - 1).y)}"
        }
        val prevStart = HandlerCompat.monthStart(cal, startKey - 1L)
        val title = HandlerCompat.title(cal, startKey)
        val col = HandlerCompat.column(startKey, lang)
        val todayKey = CalendarStore.local(now)
        // Column i pairs head i with weekday order[i]. In English, column 0 is weekday 2 because
        // order is (i+2)%7 with Saturday as 0.
        val weeks = List(7) { i -> CalWeek(heads[i], dayNames[order[i]], order[i] in off) }
        // The day before the start falls in the previous month, and startKey + monthLen is the
        // next month's first day.
        val prev = HandlerCompat.ymd(cal, prevStart).let { Pair(it.first, it.second) }
        val next = HandlerCompat.ymd(cal, startKey + monthLen).let { Pair(it.first, it.second) }
        val pack = CalMonth(k, cy, cm, title, headerRange, col, todayKey, weeks, prev, next, days, emptyList())
        months[key] = pack
        loading.add(key)
        // ماهِ جاری زیرِ کلیدِ سال و ماهِ خودش هم نگه داشته می‌شود.
        if (ymS.value.first == 0) {
            months[kindS.value + ":" + cy + ":" + cm] = pack
            loading.add(kindS.value + ":" + cy + ":" + cm)
        }
    }
    // A cached month whose key is no longer loading is not fetched again.
    if (key !in loading) return
    // A failure leaves the provisional month and its loading mark in place, so the next call
    // retries.
    runCatching { CalendarStore.load(ctx, kindS.value, ymS.value.first, ymS.value.second) }
        .onSuccess { pack ->
            months[key] = pack; loading.remove(key)
            if (ymS.value.first == 0) {
                // Uses the returned pack's own year and month.
                months[kindS.value + ":" + pack.y + ":" + pack.m] = pack
                loading.remove(kindS.value + ":" + pack.y + ":" + pack.m)
            }
        }
        .onFailure { e ->
            if (e is CancellationException) throw e
            errorS.value = true
        }
    // در صورتِ شکست، نسخهٔ محلی در حافظه می‌ماند.
}
