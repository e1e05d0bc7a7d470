package com.dorretia.app.home

import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.save
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrayerTimesTest {
    private val places = Stars.get(ApplicationProvider.getApplicationContext())
    private val tehran = places.cities.first { it.name == "تهران" }
    // 2024-12-21 in Tehran (UTC+3:30): the instant of a local hour and minute.
    private val day = Ymd(2024, 12, 21)
    private fun at(h: Int, m: Int) = day.epochDay * 86_400_000L + ((h - 3.5) * 60 + m).toLong() * 60_000L
    private fun minutes(hhmm: String) = hhmm.substring(0, 2).toInt() * 60 + hhmm.substring(3).toInt()

    /**
     * Minutes after local midnight at which the sun stands [below] degrees under the horizon
     * (before noon when [morning]), or noon itself for null: the NOAA fit of the equation of time
     * and the declination, the noon from the longitude, the hour angle from the latitude.
     */
    private fun sun(c: City, tz: Double, below: Double?, morning: Boolean): Double {
        val g = 2 * PI / 365 * (355 - 1 + (if (morning) -6 else 6) / 24.0)
        val eot = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g))
        val decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g) -
            0.002697 * cos(3 * g) + 0.00148 * sin(3 * g)
        val noon = 720 - 4 * c.lon - eot + tz * 60
        if (below == null) return noon
        val lat = c.lat * PI / 180
        val h = acos((sin(-below * PI / 180) - sin(lat) * sin(decl)) / (cos(lat) * cos(decl))) * 180 / PI
        return if (morning) noon - 4 * h else noon + 4 * h
    }

    @Test
    fun theDaysTimesForTehranFollowTheSun() {
        val view = Schedule.view(places, tehran, at(12, 0), setOf("shrouk", "asr", "esha"))
        assertEquals(day, view.date)
        val times = view.phases.associate { it.id to minutes(it.time) }
        assertEquals(listOf("fajr", "shrouk", "zohr", "asr", "maghreb", "esha"), view.phases.map { it.id })
        // Method 6 (Tehran): fajr at 17.7°, isha at 14° below the horizon.
        for ((id, want) in listOf(
            "zohr" to sun(tehran, 3.5, null, false),
            "fajr" to sun(tehran, 3.5, 17.7, true),
            "esha" to sun(tehran, 3.5, 14.0, false),
        )) assertTrue("$id ${times[id]} vs $want", abs(times.getValue(id) - want) <= 1.0)
        // At noon the morning times are past and zohr is the one running.
        assertEquals(listOf(0, 0, 1, 2, 2, 2), view.phases.map { it.status })
    }

    @Test
    fun afterIshaTheCountdownRunsToTomorrowsFajr() {
        val now = at(23, 30)
        val view = Schedule.view(places, tehran, now, Schedule.show)
        assertEquals(day, view.date)
        assertEquals("fajr" to true, view.nextId to view.nextTomorrow)
        val fajr = minutes(Schedule.view(places, tehran, at(24 + 6, 0), Schedule.show).phases.first().time)
        // From 23:30 across midnight to the next day's fajr.
        assertEquals((30 + fajr) * 60_000L, view.nextAt - now)
        assertTrue(view.phases.all { it.status == 0 })
        // The midnight and last-third chips.
        assertTrue(view.midnight != null && view.lastThird != null)
    }

    @Test
    fun theRowShowsTheTimesTheAdhanSettingsShow() {
        save(ApplicationProvider.getApplicationContext(), AdhanSettings(show = setOf("esha")))
        val view = Schedule.view(places, tehran, at(12, 0), Schedule.show)
        assertEquals(listOf("fajr", "zohr", "maghreb", "esha"), view.phases.map { it.id })
        assertEquals(null, view.midnight)
    }
}
