/*
 * Records days marked by readEnough as a comma-separated list of epoch days in shared preferences.
 * From that list it derives the current streak and full-week counts, and sets one-off celebration
 * flags. It also turns the device location into a place: locate picks a provider and a fresh
 * enough fix, refresh compares it with the stored place, and cityFor matches it against the cities
 * that get loads once. Every method reads the day list again through all, so readEnough must store
 * the new day before celebrate and streak can see it.
 */
package com.dorretia.app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.dorretia.app.Graph
import com.dorretia.app.Prefs
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.IconShape
import com.dorretia.app.ui.L
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object Stars {

    /**
     * Entries that are empty or do not parse are dropped, so an empty preference gives an empty
     * set.
     */
    fun all(c: Context): Set<Long> =
        c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:stars", "")!!
            .split(',').mapNotNull { it.toLongOrNull() }.toSet()

    // Treated as enabled when the location service cannot be queried
    fun enabled(c: Context): Boolean = try {
        val lm = c.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LocationManagerCompat.isLocationEnabled(lm)
    } catch (e: Exception) {
        true
    }

    fun readEnough(c: Context, day: Ymd = today()) {
        val set = all(c)
        // Marking a day that is already stored returns here, so celebrate runs at most once per
        // marked day.
        if (day.epochDay in set) return
        // Keep roughly the last 400 days, stored in ascending order
        val merged = (set union setOf(day.epochDay))
            .filter { it > day.epochDay - 400 }
            .sorted()
        // With day 1000, the saved list keeps only entries 601 to 1000, written in ascending
        // order.
        c.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit()
            .putString("ayate:stars", merged.joinToString(",")).apply()

        val s = all(c)
        // The week starts weekdaySat0 days before day and runs for seven days; for example,
        // epochDay 1003 with weekdaySat0 3 gives weekStart 1000.
        celebrate(c, day.epochDay - day.weekdaySat0, s, day)
    }

    private fun celebrate(
        context: Context,
        weekStart: Long,
        set: Set<Long>,
        today: Ymd,
    ) {
        val p = Celebrate.prefs ?: return
        // Bucket counts UTC days of the wall clock, not of today. Week keys use bucket / 7, so one
        // full-week flag is set per seven-day block. Streak keys include the bucket, so each
        // streak length sets its flag once per day.
        val bucket = System.currentTimeMillis() / 86_400_000

        val week = (0..6).map { Calendars.of(weekStart + it) }
            .count { it.epochDay in set }
        // A complete week takes precedence and skips the streak check entirely.
        if (week >= 7) {
            val k = "ayate:celebrated:" + "week:" + bucket / 7
            if (!p.getBoolean(k, false)) p.edit().putBoolean(k, true)
                .putBoolean("ayate:celebrated:bigPending", true).apply()
            return
        }

        val streak = streak(context, today)
        // Only streak lengths listed in Celebrate.STREAKS set a flag.
        if (streak !in Celebrate.STREAKS) return

        val k = "ayate:celebrated:" + "streak:" + streak + ":" + bucket
        if (!p.getBoolean(k, false)) p.edit().putBoolean(k, true)
            .putBoolean("ayate:celebrated:bigPending", true).apply()
    }

    fun streak(c: Context, d: Ymd): Int {
        val set = all(c)
        // An unmarked today does not break the streak, because counting then starts from
        // yesterday. With {10,11,12}, both d=13 and d=12 give 3, while d=14 gives 0.
        var day = if (d.epochDay in set) d.epochDay else d.epochDay - 1
        var n = 0
        while (day in set) { n++; day-- }
        return n
    }

    // Local calendar day of the app clock, floored for times before the epoch
    fun today(): Ymd {
        val now = Graph.clock()
        val ms = now + TimeZone.getDefault().getOffset(now)
        val dayMs = 86_400_000L
        // Rounds toward negative infinity, so ms = -1 gives day -1 rather than 0.
        val d = ms / dayMs + if (ms % dayMs < 0 && ms % dayMs != 0L) -1 else 0
        return Calendars.of(d)
    }

    @JvmField
    var map: LinkedHashMap<String, IconShape>? = null

    /**
     * The unlocked read skips the lock once places are loaded. The second read inside the lock
     * stops two threads from both parsing the assets.
     */
    fun get(c: Context): Places = Places.cached ?: synchronized(this) {
        Places.cached ?: run {
            val txt = c.assets.open("home/cities.json")
                .bufferedReader().use { it.readText() }
            val places = Places(txt)
            Places.cached = places
            // A missing or malformed names file leaves names null, and nameOf then returns the
            // input name.
            Places.names = try {
                JSONObject(c.assets.open("home/city-names.json").bufferedReader().use { it.readText() })
            } catch (e: Exception) {
                null
            }
            places
        }
    }

    suspend fun locate(c: Context): Location? {
        if (ContextCompat.checkSelfPermission(c,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return null

        val lm = c.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Providers are tried in this order and the first enabled one is used; a query that throws
        // counts as disabled.
        val provider = listOf(
            LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER,
            LocationManager.PASSIVE_PROVIDER,
        ).firstOrNull {
            try {
                lm.isProviderEnabled(it)
            } catch (e: Exception) {
                false
            }
        } ?: return null
        val cached = try {
            lm.getLastKnownLocation(provider)
        } catch (e: Exception) {
            null
        }
        // A last-known fix younger than 30 minutes is returned without making a new request.
        if (cached != null && System.currentTimeMillis() - cached.time < 30 * 60_000) return cached

        return withTimeoutOrNull(15_000) {
            // The isActive check stops a callback that arrives after the 15-second timeout from
            // resuming a cancelled continuation. Below API 30 no request is made, and the cached
            // fix, possibly null, is returned.
            suspendCancellableCoroutine<Location?> { k ->
                if (Build.VERSION.SDK_INT >= 30) {
                    lm.getCurrentLocation(provider, null, c.mainExecutor) {
                        if (k.isActive) k.resume(it ?: cached)
                    }
                } else k.resume(cached)
            }
        } ?: cached
    }

    suspend fun refresh(context: Context): City? {
        val p = Prefs(context).sp
        if (!p.getBoolean("ayate:placeAuto", true)) return null
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return null

        val loc = locate(context) ?: return null
        val old = Calendars.fromJson(p.getString("ayate:place", null))
        // A move of less than 5 km from the stored place returns null and leaves the place
        // unchanged, so null can also mean nothing changed.
        if (old != null && km(old.lat, old.lon, loc.latitude, loc.longitude) < 5.0) return null

        val city = cityFor(get(context), loc.latitude, loc.longitude)
        p.edit().putString("ayate:place", city.toJson()).apply()
        return city
    }

    fun cityFor(places: Places, lat: Double, lon: Double, zone: TimeZone = TimeZone.getDefault()): City {
        val best = places.cities.minByOrNull { km(lat, lon, it.lat, it.lon) }
        // Within 60 km, the nearest city supplies the name, zone and group while the exact
        // coordinates are kept. Otherwise the hour offset comes from rawOffset; for example,
        // 12,600,000 ms gives 3.5.
        if (best != null && km(lat, lon, best.lat, best.lon) <= 60) {
            return City(best.name, lat, lon, best.tz, best.group, places.zoneFor(best))
        }
        return City(
            L("مکان کنونی"),
            lat, lon,
            zone.rawOffset / 3_600_000.0,
            "",
            zone.id,
        )
    }

    fun nameOf(fa: String): String {
        val lang = I18n.lang
        if (lang == "fa" || fa.isEmpty()) return fa
        L(fa).let { if (it != fa) return it }
        val k = Places.names?.optJSONArray(fa) ?: return fa
        // Each names entry is an array: index 0 for English, index 1 for any other language that
        // is not fa. A missing or empty value falls back to the input.
        val v = k.optString(if (lang == "en") 0 else 1)
        return if (v.isNotEmpty()) v else fa
    }

    /**
     * Strips the characters in the regex class, swaps four single characters, then lowercases and
     * trims, so differently typed forms of a name compare equal once both are normalized.
     */
    fun norm(t: String): String = t
        .replace(Regex("[\\u064b-\\u0670\\u06df-\\u06ed]"), "")
        .replace('\u064a', '\u06cc').replace('\u0643', '\u06a9').replace('\u200c', ' ')
        .replace('\u0622', '\u0627')
        .lowercase()
        .trim()

    // Great-circle distance in kilometres (haversine)
    fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).let { it * it } +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2).let { it * it }
        // For example, two points one degree of latitude apart give about 111.2 km.
        return asin(sqrt(a)) * (2 * r)
    }
}
