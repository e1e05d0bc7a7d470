package com.dorretia.app.home

import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

/**
 * Offline prayer-time engine: computes the seven day times from the sun's
 * position for a date, location and time zone.
 */
object PrayerEngine {

    /** Keys of the 7 computed times, in output order. */
    val KEYS = listOf("fajr", "shrouk", "zohr", "asr", "ghoroob", "maghreb", "esha")

    /** High-latitude adjustment rule for fajr, maghreb and esha. */
    enum class HighLat { None, Midnight, OneSeventh, Angle }

    /**
     * Calculation method; [fa] is its Persian name.
     * p = [fajr angle, maghrib-in-minutes flag, maghrib angle or minutes after sunset,
     *      esha-in-minutes flag, esha angle or minutes after maghrib].
     */
    class Method(val id: Int, val fa: String, val p: DoubleArray)

    /**
     * tz is in hours; asr == 1 selects a shadow factor of 2, any other value 1; offsets are
     * per-key minutes, clamped to ±60 when applied.
     */
    data class Options(
        val lat: Double,
        val lon: Double,
        val tz: Double,
        val method: Int,
        val asr: Int,
        val highLat: HighLat = HighLat.Angle,
        val offsets: IntArray = IntArray(0),
    )

    /**
     * Builds a new list on every access.
     */
    val METHODS: List<Method>
        get() = listOf(
            Method(0, "موسسه لواء قم (اثنی عشری)", doubleArrayOf(16.0, 0.0, 4.0, 0.0, 14.0)),
            Method(1, "دانشگاه علوم اسلامی کراچی", doubleArrayOf(18.0, 1.0, 0.0, 0.0, 18.0)),
            Method(2, "جامعه اسلامی آمریکای شمالی", doubleArrayOf(15.0, 1.0, 0.0, 0.0, 15.0)),
            Method(3, "مجمع جهانی اسلامی", doubleArrayOf(18.0, 1.0, 0.0, 0.0, 17.0)),
            Method(4, "دانشگاه ام القری مکه", doubleArrayOf(18.5, 1.0, 0.0, 1.0, 90.0)),
            Method(5, "مرجع عمومی ممیزی مصر", doubleArrayOf(19.5, 1.0, 0.0, 0.0, 17.5)),
            Method(6, "موسسه ژئوفیزیک دانشگاه تهران", doubleArrayOf(17.7, 0.0, 4.5, 0.0, 14.0)),
        )

    /**
     * Computes the times for [date] as "HH:mm" strings in [KEYS] order;
     * null where a time cannot be computed.
     */
    fun compute(date: Ymd, options: Options): Array<String?> {
        // Reject non-finite or out-of-range coordinates and time zones.
        require(options.lat.isFinite() && options.lon.isFinite() &&
            abs(options.lat) <= 90 && abs(options.lon) <= 180 &&
            options.tz.isFinite() && options.tz in -12.0..14.0) {
            "مختصات یا منطقه زمانی نامعتبر است."
        }
        /**
         * Unknown method ids fall back to METHODS[6].
         */
        val method = METHODS.firstOrNull { it.id == options.method } ?: METHODS[6]
        val p = method.p
        val asrShadow = (if (options.asr == 1) 1.0 else 0.0) + 1.0

        // Julian date of the day, shifted by the longitude.
        var year = date.y
        var month = date.m
        /**
         * January and February count as months 13 and 14 of the previous year, as the Julian-date
         * formula requires.
         */
        if (month <= 2) {
            year--
            month += 12
        }
        val a = floor(year / 100.0)
        /**
         * Gregorian century correction: for 2000, a = 20 and b = 5 + 2 - 20 = -13.
         */
        val b = floor(a / 4) + (2 - a)
        val jd = floor((month + 1) * 30.6001) + floor((year + 4716) * 365.25) + date.d + b - 1524.5 -
            options.lon / 360

        // Approximate fraction of the day at which each time falls.
        val phase = doubleArrayOf(
            5.0 / 24, 6.0 / 24, 12.0 / 24,
            13.0 / 24, 18.0 / 24, 18.0 / 24, 18.0 / 24,
        )

        val lat = options.lat
        val times = DoubleArray(7)
        /**
         * An angle above 90 makes timeAt subtract the hour angle, placing the time before noon.
         */
        times[0] = timeAt(lat, jd, 180 - p[0], phase[0])
        /**
         * 180 - 0.833: sunrise, mirroring sunset's 0.833° below the horizon.
         */
        times[1] = timeAt(lat, jd, 179.167, phase[1])
        times[2] = fixHour(12 - sun(jd + phase[2]).second)
        /**
         * Asr is reached when the shadow is tan(|lat - decl|) plus asrShadow object lengths; the
         * negative angle puts it after noon.
         */
        times[3] = timeAt(
            lat, jd,
            -(atan2(1.0, tan(abs(lat - sun(jd + phase[3]).first) * PI / 180) + asrShadow) * 180 / PI),
            phase[3],
        )
        times[4] = timeAt(lat, jd, 0.833, phase[4])
        times[5] = timeAt(lat, jd, p[2], phase[5])
        times[6] = timeAt(lat, jd, p[4], phase[6])
        /**
         * The sun terms give times at longitude 0, so shift to the zone clock. For lon 51.4 and tz
         * 3.5 that adds 3.5 - 3.427 ≈ +0.073 h.
         */
        for (i in 0..6) {
            times[i] = times[i] + options.tz - options.lon / 15
        }

        // Maghreb and esha given in minutes instead of angles.
        if (p[1] == 1.0) times[5] = times[4] + p[2] / 60
        if (p[3] == 1.0) times[6] = times[5] + p[4] / 60

        if (options.highLat != HighLat.None) {
            // Night runs from sunset to sunrise, wrapped into 0..24 h.
            val nightLen = fixHour(times[1] - times[4])
            var portionN = portion(options, p[0]) * nightLen
            // NaN means the sun never reaches the angle; fajr is then capped at this share of the
            // night before sunrise.
            if (times[0].isNaN() || fixHour(times[1] - times[0]) > portionN)
                times[0] = times[1] - portionN
            // With esha given in minutes, 18° sizes its share instead.
            portionN = portion(options, if (p[3] == 0.0) p[4] else 18.0) * nightLen
            if (times[6].isNaN() || fixHour(times[6] - times[4]) > portionN)
                times[6] = times[4] + portionN
            // With maghreb given in minutes, 4° sizes its share instead.
            portionN = portion(options, if (p[1] == 0.0) p[2] else 4.0) * nightLen
            if (times[5].isNaN() || fixHour(times[5] - times[4]) > portionN)
                times[5] = times[4] + portionN
        }

        // HH:MM rounded to the nearest minute (half a minute added before flooring).
        return Array(7) { i ->
            val d = times[i] + options.offsets.getOrElse(i) { 0 }.coerceIn(-60, 60) / 60.0
            // Times that stay NaN become null.
            if (d.isFinite()) {
                // 0.00833 h is half a minute, so flooring rounds. A value of 23.995 h wraps to
                // 00:00.
                val h = fixHour(d + 0.008333333333333333)
                val hh = floor(h).toInt()
                val mm = floor((h - hh) * 60).toInt()
                "%02d:%02d".format(Locale.ROOT, hh, mm)
            } else null
        }
    }

    // --- helpers -------------------------------------------------------------

    /** Share of the night used as the high-latitude limit. */
    private fun portion(options: Options, d: Double): Double = when (options.highLat) {
        HighLat.Midnight -> 0.5
        // The angle over 60, e.g. 18° gives 0.3 of the night.
        HighLat.Angle -> d / 60
        else -> 1.0 / 7
    }

    private fun sn(d: Double) = sin(d * PI / 180)

    /** Local time at which the sun reaches [angle] on the day [jd], sampled at [frac] of the day. */
    private fun timeAt(lat: Double, jd: Double, angle: Double, frac: Double): Double {
        val t = jd + frac
        val decl = sun(t).first
        val noon = fixHour(12 - sun(t).second)
        val nume = -sn(angle) - sn(lat) * sn(decl)
        val deno = cos(lat * PI / 180) * cos(decl * PI / 180)
        // acos yields NaN when |nume/deno| > 1, on days without that sun angle.
        val hn = acos(nume / deno) * 180 / PI / 15
        return noon + (if (angle > 90.0) -hn else hn)
    }

    /** Sun declination and equation of time for the Julian date [t]. */
    private fun sun(t: Double): Pair<Double, Double> {
        // Days since the J2000.0 epoch; declination in degrees and equation of time in hours
        // follow.
        val d = t - 2451545.0
        val g = fixAngle(357.529 + 0.98560028 * d)
        val q = fixAngle(280.459 + 0.98564736 * d)
        val l = fixAngle(q + 1.915 * sn(g) + 0.020 * sn(2 * g))
        val e = 23.439 - 0.00000036 * d
        val decl = asin(sn(e) * sn(l)) * 180.0 / PI
        val ra = atan2(cos(e * PI / 180.0) * sn(l), cos(l * PI / 180.0)) * 180.0 / PI / 15.0
        val eqt = q / 15.0 - fixHour(ra)
        return decl to eqt
    }

    private fun fixAngle(x: Double): Double {
        var a = x - 360.0 * floor(x / 360.0); return if (a < 0) a + 360.0 else a
    }

    private fun fixHour(x: Double): Double {
        var a = x - 24.0 * floor(x / 24.0); return if (a < 0) a + 24.0 else a
    }

    /**
     * Expects "HH:MM" with the colon at index 2.
     */
    internal fun toMinutes(hhmm: String): Int =
        hhmm.substring(0, 2).toInt() * 60 + hhmm.substring(3).toInt()

    internal fun fromMinutes(m: Int): String = "%02d:%02d".format(Locale.ROOT, m / 60, m % 60)

    /**
     * Shari midnight ("نیمه شب شرعی"): the midpoint between [maghrib] and the
     * next day's [fajr]; null if either is missing.
     */
    fun shariMidnight(maghrib: String?, fajr: String?): String? =
        if (maghrib != null && fajr != null)
            /**
             * Fajr is moved to the next day. Maghrib 18:00 (1080) and fajr 05:00 (1740) give 2820
             * / 2 = 1410, which is 23:30.
             */
            fromMinutes(floor((toMinutes(maghrib) +
                (toMinutes(fajr) + 1440)) / 2.0).toInt() % 1440)
        else null
}
