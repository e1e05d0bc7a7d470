/*
 * Loads a Shamsi month from StandIn.site through CalendarStore and checks its days and events in
 * English. It then hands the raw days to saveCalendar and reads back what that keeps in
 * "ayate-widgets" for the date widget.
 */
package com.dorretia.app.calendar

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.ui.I18n
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarStoreTest {
    @Test
    fun loadsAMonthWithItsEventsAndKeepsItsDaysForTheDateWidget() = runBlocking {
        val ctx: Context = ApplicationProvider.getApplicationContext()
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        I18n.init(ctx, "en")
        val month = CalendarStore.load(ctx, "shamsi", 1403, 1)
        // Month 1 of 1403 wraps back to month 12 of 1402.
        assertEquals(1402 to 12, month.prev)
        val nowruz = month.days.first()
        assertEquals("2024-03-20", nowruz.g)
        assertEquals("1 Farvardin 1403", nowruz.sh)
        assertTrue(nowruz.hol && nowruz.e.first().hol)
        assertEquals("Nowruz", nowruz.e.first().t)

        saveCalendar(ctx, CalendarStore.loadRaw(ctx, "shamsi", 1403, 1).getJSONArray("days"))
        val sp = ctx.getSharedPreferences("ayate-widgets", 0)
        // saveCalendar records the language the days were loaded in, here "en".
        assertEquals("en", sp.getString("calLang", null))
        val kept = JSONArray(sp.getString("cal", "[]")).getJSONObject(0)
        assertEquals("2024-03-20", kept.getString("g"))
        assertEquals("Nowruz", kept.getJSONArray("e").getJSONObject(0).getString("t"))
        I18n.init(ctx, "fa")
    }
}
