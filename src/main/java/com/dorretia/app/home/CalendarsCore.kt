/*
 * The parts of the calendars that need no screen, moved out of Calendars.kt so that the adhan
 * planner, the widgets and the notices can use them without its composables: the kept place read
 * back, the calculation setting loaded, and a day number as a date.
 */
package com.dorretia.app.home

import android.content.Context

import org.json.JSONObject

/** شهر ذخیره‌شده از JSON؛ اگر خراب یا مختصات نامعتبر باشد null. */
fun fromJson(s: String?): City? =
    try {
        if (s == null) null
        else {
            // Missing name, lat, lon or tz, or malformed JSON, throws and the catch turns it into
            // null.
            val o = JSONObject(s)
            val name = o.getString("name")
            val lat = o.getDouble("lat")
            val lon = o.getDouble("lon")
            val tz = o.getDouble("tz")
            // A missing group becomes "". A missing or empty zone becomes null.
            val group = o.optString("group")
            val zone = o.optString("zone").ifEmpty { null }
            // Coordinates must be in range (bounds included) and the name must not be blank, or
            // the result is null.
            City(name, lat, lon, tz, group, zone)
                .takeIf { lat >= -90.0 && lat <= 90.0 && lon >= -180.0 && lon <= 180.0 && !name.isBlank() }
        }
    } catch (e: Exception) {
        null
    }

/** تنظیم محاسبهٔ اوقات را از ترجیحات می‌خواند؛ مقدار نامعتبر به پیش‌فرض برمی‌گردد. */
fun load(c: Context) {
    val prefs = c.getSharedPreferences("ayate", 0)
    val raw = prefs.getString("ayate:calc", null)
    // The stored form is "method,x". An unknown method id falls back to 6, and any x other than 0
    // or 1 becomes 0. With no stored value, Calc() defaults are used.
    Schedule.calc = if (raw != null) {
        val parts = raw.split(',')
        val method = parts.getOrNull(0)?.toIntOrNull()
            ?.takeIf { id -> PrayerEngine.METHODS.any { it.id == id } } ?: 6
        Calc(method, parts.getOrNull(1)?.toIntOrNull()?.takeIf { it == 0 || it == 1 } ?: 0)
    } else {
        Calc()
    }
}

/** شمارهٔ روز از ۱۹۷۰-۰۱-۰۱ به تاریخ میلادی. */
fun of(epochDay: Long): Ymd {
    // This shifts the count so days start at 0000-03-01, putting the leap day at the end of each
    // year.
    val z = epochDay + 719_468
    // floorDiv keeps negative days (before 1970) in the right 400-year era.
    val era = z.floorDiv(146_097L)
    val doe = z - 146_097 * era
    // This is the year of era, 0..399, corrected for the 4-, 100- and 400-year leap rules. For
    // epochDay 0: era 4, doe 135080, yoe 369.
    val yoe = (doe / 36_524 + (doe - doe / 1_460) - doe / 146_096) / 365
    val doy = doe - (yoe / 4 + 365 * yoe - yoe / 100)
    // This is the month index from March (0) to February (11). For doy 306, mp is 10, which is
    // January.
    val mp = (5 * doy + 2) / 153
    val d = (doy - (153 * mp + 2) / 5 + 1).toInt()
    val m = (if (mp < 10) mp + 3 else mp - 9).toInt()
    // January and February belong to the next calendar year. Example: 4 × 400 + 369 + 1 = 1970,
    // giving 1970-01-01.
    return Ymd((era * 400 + yoe + (if (m <= 2) 1 else 0)).toInt(), m, d)
}
