/*
 * Transforms RemData. For a personal khatm with remind on that is not finished, it puts a reminder
 * under the given title, and otherwise it removes the reminder stored under that title.
 */
package com.dorretia.app.khatm

import com.dorretia.app.home.Calendars
import com.dorretia.app.remind.RemData
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.Reminders
import com.dorretia.app.calendar.today
import com.dorretia.app.ui.Lf
import kotlin.text.take
import java.util.Calendar

/** Puts the reminder of an unfinished personal khatm with reminding on, else removes it. */
internal class KhatmReminderUpdate(private val personal: Personal?, private val title: String, private val now: Long) : Function1<RemData, RemData> {
    override operator fun invoke(data: RemData) : RemData = with(data) {
        val d = personal
        if (d != null && d.remind && !d.finished) Reminders.put(this, RemItem(title, "quran",
            Lf("ختم: {0}", d.title).take(80), type = "worship", at = Calendar.getInstance().apply {
                // Uses today or the khatm's start, whichever is later. remindAt counts minutes
                // past midnight, so 450 gives 07:30.
                val ymd = Calendars.of(today().coerceAtLeast(d.start))
                set(ymd.y, ymd.m - 1, ymd.d, d.remindAt / 60, d.remindAt % 60, 0); set(Calendar.MILLISECOND, 0)
                // A time that has already passed moves ahead one day, so the first alarm always
                // falls after now.
                if (timeInMillis <= now) add(Calendar.DAY_OF_MONTH, 1)
            }.timeInMillis, repeat = d.period.repeat, prio = 2, color = "#4FAE4E", u = now), now)
        else Reminders.remove(this, title, now)
    }
}
