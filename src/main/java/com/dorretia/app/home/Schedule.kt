package com.dorretia.app.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.num
import kotlin.math.floor

object Schedule {
    val SHOWN = listOf("fajr", "shrouk", "zohr", "asr", "maghreb", "esha")
    val ROW = listOf("fajr", "shrouk", "zohr", "asr", "ghoroob", "maghreb", "esha")

    /**
     * "nimeshab" is not a row phase. It only switches on the midnight time in view.
     */
    var show by mutableStateOf(setOf("shrouk", "asr", "esha", "nimeshab"))

    @Volatile var calc: Calc = Calc()

    /** The location's civil day and second of day: iterate the offset because midnight is defined locally. */
    fun localDay(places: Places, c: City, now: Long): Pair<Ymd, Int> {
        // Start from the UTC day. Each round adds the offset for the current guess, so a place
        // near midnight settles on its own civil day within two rounds.
        var day = Calendars.of(Math.floorDiv(now, 86_400_000L))
        repeat(2) {
            val ms = now + (places.offset(c, day) * 3_600_000).toLong()
            day = Calendars.of(Math.floorDiv(ms, 86_400_000L))
        }
        val ms = now + (places.offset(c, day) * 3_600_000).toLong()
        // The second of the local day, 0 to 86399, taken from the same offset that picked the day.
        val sec = Math.floorMod(ms, 86_400_000L).toInt() / 1000
        return day to sec
    }

    fun options(c: City, tz: Double) =
        PrayerEngine.Options(c.lat, c.lon, tz, calc.method, calc.asr)

    /** The whole per-instant view. */
    fun view(places: Places, c: City, now: Long, shown: Set<String>): DayView {
        val (day, clock) = localDay(places, c, now)
        val tz = places.offset(c, day)

        // The offset can shift across a DST switch between today and tomorrow —
        // compute each day's times in its own zone.
        val today = PrayerEngine.compute(day, options(c, tz))
        val nextDay = Calendars.of(day.epochDay + 1)
        val nextTz = places.offset(c, nextDay)
        val next = PrayerEngine.compute(nextDay, options(c, nextTz))
        val times = PrayerEngine.KEYS.zip(today.toList()).toMap()

        // Phase status: 0 past, 1 current (first one not yet past), 2 upcoming.
        val rowNow = clock / 60.0
        var firstAhead: String? = null
        val row = ROW.mapNotNull { k ->
            times[k]?.let { t ->
                Phase(
                    when {
                        // A phase whose minute equals the current minute already counts as past.
                        PrayerEngine.toMinutes(t) <= rowNow -> 0
                        firstAhead == null -> {
                            firstAhead = k
                            1
                        }
                        else -> 2
                    },
                    k, t,
                )
            }
        }

        // Fajr, zohr and maghreb are always shown, whatever the user hides.
        val shownRow = row
            .filter { it.id in setOf("fajr", "zohr", "maghreb") || it.id in shown }
        // The current card is found again within the visible row, so a hidden phase can never be
        // current.
        val current = shownRow.firstOrNull { PrayerEngine.toMinutes(it.time) > rowNow }?.id
        val cards = shownRow
            .map { p ->
                Phase(
                    when {
                        PrayerEngine.toMinutes(p.time) <= rowNow -> 0
                        p.id == current -> 1
                        else -> 2
                    },
                    p.id, p.time,
                )
            }

        // Ghoroob is left out. Before fajr nothing has passed, so the fallback is esha.
        val amaliId = row.filter { it.id in SHOWN }.lastOrNull { it.status == 0 }?.id
            ?: "esha"

        // The next phase and when it begins; after the last one of the day it is tomorrow's fajr.
        val dayStart = day.epochDay * 86_400_000L - (tz * 3_600_000.0).toLong()
        val (nextId, tomorrow, nextMs) = if (current != null) {
            Triple(current, false, PrayerEngine.toMinutes(times.getValue(current)!!) * 60_000L + dayStart)
        } else {
            // After the last phase of the day the target is tomorrow's fajr, in tomorrow's offset.
            // If that time is missing, it falls back to the first visible time, then to 00:00.
            val fajr = next[0] ?: shownRow.firstOrNull()?.time ?: "00:00"
            val nextDayStart = nextDay.epochDay * 86_400_000L - (nextTz * 3_600_000.0).toLong()
            Triple("fajr", true, PrayerEngine.toMinutes(fajr) * 60_000L + nextDayStart)
        }

        val midnight =
            if ("nimeshab" in shown)
                PrayerEngine.shariMidnight(times["ghoroob"], next[0])
            else null

        // Start of the night's last third, from maghreb to the next fajr.
        val maghreb = times["maghreb"]
        val nextFajr = next[0]
        val lastThird = if (maghreb != null && nextFajr != null) {
            val m = PrayerEngine.toMinutes(maghreb)
            PrayerEngine.fromMinutes(
                floor((PrayerEngine.toMinutes(nextFajr) + 1440 - m) * 2 / 3.0 + m + 0.5).toInt() % 1440
            )
        } else null

        return DayView(day, cards, midnight, lastThird, nextId, tomorrow, nextMs, amaliId)
    }
}

/** "HH:mm" → (12-hour time in local digits, "AM"/"PM"). */
fun to12(hhmm: String): Pair<String, String> {
    // Expects two hour digits first, with the minutes starting at index 3.
    val h = hhmm.substring(0, 2).toInt()
    val m = hhmm.substring(3)
    // Maps hour 0 and hour 12 to 12. For example, "00:05" gives ("12:05", "AM") and "13:30" gives
    // ("1:30", "PM").
    val h12 = h % 12
    val hs = num(if (h12 == 0) 12 else h12)
    // The minutes are parsed to an integer, localised, then padded back to two digits with the
    // local zero.
    val ms = num(m.toInt())
    return Pair(hs + ":" + ms.padStart(2, I18n.digits[0]), if (h < 12) "AM" else "PM")
}
