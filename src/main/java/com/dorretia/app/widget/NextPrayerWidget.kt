/*
 * Shows the city, the next prayer's name, a live Chronometer and the next prayer's clock time, all
 * taken from WidgetHub.day for the given moment.
 */
package com.dorretia.app.widget

import android.content.Context
import android.os.SystemClock
import android.widget.RemoteViews
import com.dorretia.app.R
import com.dorretia.app.home.PHASE_FULL
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.Lf

/** 2) نماز بعدی — شهر، «تا …»، شمارش معکوس زنده و ساعت نماز. */
class NextPrayerWidget : AqWidget() {
    override fun views(c: Context, now: Long): RemoteViews {
        val (d, city) = WidgetHub.day(c, now)
        val v = RemoteViews(c.packageName, R.layout.w_next)
        WidgetHub.dir(v)
        v.setTextViewText(R.id.w_city, city)
        v.setTextViewText(R.id.w_next, Lf("تا {0}", PHASE_FULL[d.nextId] ?: ""))
        // شمارش معکوس زنده با Chronometer تا وقت نماز بعدی:
        val nowRt = SystemClock.elapsedRealtime()
        // The Chronometer base is measured in elapsedRealtime, so the wall-clock gap nextAt minus
        // now is added to the current realtime; a gap of 5000 ms gives nowRt + 5000, and a
        // negative gap is clamped to 0.
        v.setChronometer(R.id.w_count, nowRt + (d.nextAt - now).coerceAtLeast(0), null, true)
        val ph = d.phases.firstOrNull { it.id == d.nextId }
        // A leading zero is dropped before localizing digits, so 05:12 shows as 5:12; when no
        // phase matches nextId the text is empty.
        v.setTextViewText(R.id.w_at, ph?.time?.replace(Regex("^0(\\d)"), "$1")?.let { I18n.localDigits(it) } ?: "")
        v.setOnClickPendingIntent(R.id.w_root, WidgetHub.open(7510, c, "notice:prayer"))
        return v
    }
}
