package com.dorretia.app.calendar

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.dorretia.app.Graph
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Stars
import com.dorretia.app.ui.I18n

import java.util.Locale

import org.json.JSONObject

/** درگاه تقویم: همان /api/app/calendar سایت، شمسی/قمری/میلادی، کش 6 ساعته. */
object CalendarStore {
    /** باز بودن نمای تقویم. */
    var open by mutableStateOf(false)

    val KINDS = listOf("shamsi", "hijri", "gregorian")

    /** پیش‌فرض: شمسی برای فارسی، قمری برای عربی، میلادی برای انگلیسی. */
    fun defaultKind(): String = when (I18n.lang) { "ar" -> "hijri"; "en" -> "gregorian"; else -> "shamsi" }

    /** تاریخ یک لحظه به‌صورت Y-m-d. */
    fun local(stamp: Long): String {
        val d = Calendars.of(stamp)
        // Locale.ROOT keeps the digits ASCII whatever the UI language, giving for example
        // "1403-01-05".
        return "%04d-%02d-%02d".format(Locale.ROOT, d.y, d.m, d.d)
    }

    /** یک ماه از درگاه سایت. با y=0، سال و ماه در پرسش فرستاده نمی‌شود. */
    suspend fun load(context: Context, kind: String, y: Int = 0, m: Int = 0): CalMonth {
        val raw = loadRaw(context, kind, y, m)
        // Missing fields fall back to empty strings, zero or empty lists, and offset is clamped to
        // 0..6.
        return CalMonth(
            kind = raw.optString("kind"),
            y = raw.optInt("y"),
            m = raw.optInt("m"),
            title = raw.optString("title"),
            sub = raw.optString("sub"),
            offset = raw.optInt("offset").coerceIn(0, 6),
            today = raw.optString("today"),
            week = raw.optJSONArray("week")?.let { a ->
                List(a.length()) { i ->
                    val o = a.getJSONObject(i)
                    CalWeek(o.optString("s"), o.optString("f"), o.optBoolean("we"))
                }
            } ?: emptyList(),
            prev = raw.optJSONObject("prev")?.let { it.optInt("y") to it.optInt("m") },
            next = raw.optJSONObject("next")?.let { it.optInt("y") to it.optInt("m") },
            days = raw.optJSONArray("days")?.let { a ->
                List(a.length()) { i -> CalMonth.day(a.getJSONObject(i)) }
            } ?: emptyList(),
            up = raw.optJSONArray("up")?.let { a ->
                List(a.length()) { i -> CalMonth.day(a.getJSONObject(i)) }
            } ?: emptyList(),
        )
    }

    /** JSON خام ماه. */
    suspend fun loadRaw(context: Context, kind: String, y: Int = 0, m: Int = 0): JSONObject {
        // فقط fa/ar/en فرستاده می‌شود؛ بقیهٔ زبان‌ها fa
        val lang = if (I18n.lang == "ar" || I18n.lang == "en") I18n.lang else "fa"
        // Year and month are sent only when y is above zero; otherwise the server picks the month,
        // and m is ignored.
        val q = "kind=$kind&lang=$lang" + if (y > 0) "&y=$y&m=$m" else ""
        // Responses are cached for six hours (6 × 3,600,000 = 21,600,000 ms), so a month fetched
        // once is reused for that span.
        return JSONObject(Graph.site(context).get("/api/app/calendar?$q", maxAgeMs = 6L * 3_600_000L).body)
    }
}

/** یک روز از JSON درگاه: g, n, wd, sh, hi, gr, we, hol و رویدادهای e[{t, hol, d}]. */
fun CalMonth.Companion.day(o: JSONObject): CalDay = CalDay(
    g = o.optString("g"),
    n = o.optInt("n"),
    wd = o.optString("wd"),
    sh = o.optString("sh"),
    hi = o.optString("hi"),
    gr = o.optString("gr"),
    we = o.optBoolean("we"),
    hol = o.optBoolean("hol"),
    e = o.optJSONArray("e")?.let { a ->
        List(a.length()) { i ->
            val e = a.getJSONObject(i)
            CalEvent(e.optString("t"), e.optBoolean("hol"), e.optString("d").ifEmpty { null })
        }
    } ?: emptyList(),
)

/** شمارهٔ روز محلی امروز (از ۱۹۷۰-۰۱-۰۱). */
fun today(): Long = Stars.today().epochDay
