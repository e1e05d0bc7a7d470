/*
 * The stand-in site's calendar: /api/app/calendar builds one month of the Shamsi, Hijri or
 * Gregorian calendar from each calendar's own rules (Shamsi from its 33-year leap cycle, Hijri from
 * java.time's Umm al-Qura chronology), with the names, weekends, events and holidays of
 * stubs/data/calendar.json.
 */
package stubs

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import org.json.JSONArray
import org.json.JSONObject

/** The Shamsi (solar Hijri) calendar: six months of 31 days, five of 30, Esfand of 29 or 30. */
internal object Shamsi {
    /** 1 Farvardin 1403. */
    private val ANCHOR = LocalDate.of(2024, 3, 20)

    /** Leap years fall on these places of the 33-year cycle. */
    fun leap(y: Int) = Math.floorMod(y, 33) in setOf(1, 5, 9, 13, 17, 22, 26, 30)

    fun yearStart(y: Int): LocalDate {
        var d = ANCHOR
        for (k in 1403 until y) d = d.plusDays(if (leap(k)) 366 else 365)
        for (k in y until 1403) d = d.minusDays(if (leap(k)) 366 else 365)
        return d
    }

    fun length(y: Int, m: Int) = if (m <= 6) 31 else if (m <= 11 || leap(y)) 30 else 29

    fun start(y: Int, m: Int): LocalDate = yearStart(y).plusDays((31 * (m - 1) - maxOf(0, m - 7)).toLong())

    fun of(d: LocalDate): Triple<Int, Int, Int> {
        val y = if (d < yearStart(d.year - 621)) d.year - 622 else d.year - 621
        val doy = (d.toEpochDay() - yearStart(y).toEpochDay()).toInt()
        return if (doy < 186) Triple(y, doy / 31 + 1, doy % 31 + 1) else Triple(y, 7 + (doy - 186) / 30, (doy - 186) % 30 + 1)
    }
}

private fun ymdOf(kind: String, d: LocalDate): Triple<Int, Int, Int> = when (kind) {
    "shamsi" -> Shamsi.of(d)
    "hijri" -> HijrahDate.from(d).let { Triple(it.get(ChronoField.YEAR), it.get(ChronoField.MONTH_OF_YEAR), it.get(ChronoField.DAY_OF_MONTH)) }
    else -> Triple(d.year, d.monthValue, d.dayOfMonth)
}

/** The first day and the length of month [m] of year [y]. */
private fun monthOf(kind: String, y: Int, m: Int): Pair<LocalDate, Int> = when (kind) {
    "shamsi" -> Shamsi.start(y, m) to Shamsi.length(y, m)
    "hijri" -> HijrahDate.of(y, m, 1).let { LocalDate.from(it) to it.lengthOfMonth() }
    else -> LocalDate.of(y, m, 1).let { it to it.lengthOfMonth() }
}

internal fun SiteStandIn.calendarPaths() {
    val data = JSONObject(SiteStandIn.data("calendar.json").readText())
    route("GET /api/app/calendar") { call ->
        val kind = call.query["kind"].takeIf { it == "hijri" || it == "gregorian" } ?: "shamsi"
        val lang = call.query["lang"].takeIf { it == "ar" || it == "en" } ?: "fa"
        val today = LocalDate.now()
        val digits = data.getJSONObject("digits").getString(lang)
        fun num(n: Int) = n.toString().map { digits[it - '0'] }.joinToString("")
        fun names(k: String) = data.getJSONObject("months").getJSONObject(k).getJSONArray(lang)
        val weekdays = data.getJSONObject("weekdays").getJSONArray(lang)
        val weekend = data.getJSONObject("weekend").getJSONArray(lang).let { a -> List(a.length()) { a.getInt(it) } }
        val first = data.getJSONObject("first").getInt(lang)
        // 0 = Saturday … 6 = Friday.
        fun sat0(d: LocalDate) = (d.dayOfWeek.value + 1) % 7
        fun line(k: String, d: LocalDate) = ymdOf(k, d).let { (y, m, n) -> "${num(n)} ${names(k).getString(m - 1)} ${num(y)}" }
        fun events(d: LocalDate): List<JSONObject> {
            val all = data.getJSONArray("events")
            return (0 until all.length()).map { all.getJSONObject(it) }.filter { ev ->
                val (_, m, n) = ymdOf(ev.getString("kind"), d)
                ev.getInt("m") == m && ev.getInt("d") == n
            }
        }
        fun day(d: LocalDate, n: Int): JSONObject {
            val evs = events(d)
            return JSONObject().put("g", d.toString()).put("n", n).put("wd", weekdays.getString(sat0(d)))
                .put("sh", line("shamsi", d)).put("hi", line("hijri", d)).put("gr", line("gregorian", d))
                .put("we", sat0(d) in weekend).put("hol", evs.any { it.getBoolean("hol") })
                .put("e", JSONArray(evs.map { ev ->
                    JSONObject().put("t", ev.getJSONObject("t").getString(lang)).put("hol", ev.getBoolean("hol"))
                        .put("d", ev.optJSONObject("desc")?.getString(lang))
                }))
        }
        val (y, m) = call.query["y"]?.toIntOrNull()?.let { it to call.query.getValue("m").toInt() }
            ?: ymdOf(kind, today).let { it.first to it.second }
        val (start, length) = monthOf(kind, y, m)
        val end = start.plusDays(length - 1L)
        val other = if (kind == "gregorian") "shamsi" else "gregorian"
        fun monthName(k: String, d: LocalDate) = ymdOf(k, d).let { "${names(k).getString(it.second - 1)} ${num(it.first)}" }
        // Neighbours outside the range the chronology knows are left out.
        fun near(step: Int): JSONObject? {
            val (ny, nm) = if (m + step < 1) (y - 1) to 12 else if (m + step > 12) (y + 1) to 1 else y to m + step
            return runCatching { monthOf(kind, ny, nm) }.map { JSONObject().put("y", ny).put("m", nm) }.getOrNull()
        }
        val heads = data.getJSONObject("heads").getJSONArray(lang)
        val up = (0L until 60L).map { today.plusDays(it) }.filter { events(it).isNotEmpty() }.take(5)
        val out = JSONObject().put("kind", kind).put("y", y).put("m", m)
            .put("title", "${names(kind).getString(m - 1)} ${num(y)}")
            .put("sub", "${monthName(other, start)} – ${monthName(other, end)}")
            .put("offset", Math.floorMod(sat0(start) - first, 7))
            .put("today", today.toString())
            .put("week", JSONArray((0 until 7).map { i ->
                val wd = (i + first) % 7
                JSONObject().put("s", heads.getString(wd)).put("f", weekdays.getString(wd)).put("we", wd in weekend)
            }))
            .put("prev", near(-1)).put("next", near(1))
            .put("days", JSONArray((0 until length).map { day(start.plusDays(it.toLong()), it + 1) }))
            .put("up", JSONArray(up.map { day(it, ymdOf(kind, it).third) }))
        SiteStandIn.Reply(200, out)
    }
}
