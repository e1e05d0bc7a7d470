/*
 * Shared helpers for the home-screen widgets: building one day's prayer schedule with the city
 * name, setting layout direction, making launch intents and redrawing widgets. refreshAll redraws
 * each class in ALL through refresh, refreshes the ongoing notice, then arms a one-shot broadcast
 * to DateWidget just after the next midnight. Errors in refresh and in setting the alarm are
 * caught and dropped.
 */
package com.dorretia.app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dorretia.app.Graph
import com.dorretia.app.MainActivity
import com.dorretia.app.R
import com.dorretia.app.adhan.city
import com.dorretia.app.adhan.settings
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.DayView
import com.dorretia.app.home.Stars
import com.dorretia.app.home.Schedule
import com.dorretia.app.notice.Ongoing
import com.dorretia.app.ui.I18n

import kotlin.Pair

/** کارهای مشترک ابزارک‌ها. */
object WidgetHub {

    /**
     * refreshAll redraws these in this order; every class except PrayerWidget is built by refresh
     * through a no-argument constructor and cast to AqWidget.
     */
    val ALL: List<Class<*>> = listOf(
        PrayerWidget::class.java,
        NextPrayerWidget::class.java,
        PrayerRowWidget::class.java,
        VerseWidget::class.java,
        DateWidget::class.java,
        QuickWidget::class.java,
    )

    /** برنامهٔ روز و نام شهر — هر ابزارکی از همین یکی می‌خورد. */
    fun day(c: Context, ms: Long): Pair<DayView, String> {
        Calendars.load(c)
        val city = city(c)
        return Schedule.view(Stars.get(c), city, ms, settings(c).show) to city.name
    }

    /**
     * Layout direction 1 is right-to-left and 0 is left-to-right; every widget layout needs a root
     * view with id w_root.
     */
    fun dir(v: RemoteViews) = v.setInt(R.id.w_root, "setLayoutDirection", if (I18n.rtl) 1 else 0)

    fun ids(c: Context, k: Class<*>): IntArray =
        AppWidgetManager.getInstance(c).getAppWidgetIds(ComponentName(c, k))

    /**
     * i is the request code. FLAG_UPDATE_CURRENT overwrites the extras of a matching intent, so
     * each target page needs its own i.
     */
    fun open(i: Int, c: Context, what: String): PendingIntent {
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivity(
            c, i, Intent(c, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("open", what), flags,
        )
    }

    /** بازساختن یک ابزارک؛ بی‌کار اگر نصب نباشد. */
    fun refresh(c: Context, k: Class<*>) {
        try {
            // PrayerWidget is redrawn by its own refresh before any installed-widget check.
            if (k === PrayerWidget::class.java) {
                PrayerWidget.refresh(c)
                return
            }
            val ids = ids(c, k); if (ids.isEmpty()) return
            // The language is read from preferences, defaulting to "fa", before any views are
            // built.
            I18n.init(
                c, c.getSharedPreferences("ayate", Context.MODE_PRIVATE)
                    .getString("ayate:lang", "fa") ?: "fa",
            )
            val w = k.getDeclaredConstructor().newInstance() as AqWidget
            AppWidgetManager.getInstance(c).updateAppWidget(ids, w.views(c, Graph.clock()))
        } catch (e: Exception) {
        }
    }

    /** همهٔ ابزارک‌ها را بازمی‌سازد و زنگ نیمه‌شب را می‌گذارد. */
    fun refreshAll(c: Context) {
        ALL.forEach { refresh(c, it) }
        Ongoing.refresh(c)
        try {
            val am = (c.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            val at = PendingIntent.getBroadcast(
                c, 7590, Intent(c, DateWidget::class.java)
                    .setAction("com.dorretia.app.WIDGET_MIDNIGHT"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // Example: a clock at 22:30 on the 10th gives 00:00:05 on the 11th. The fixed request
            // code 7590 makes each call replace the previous alarm.
            am.set(AlarmManager.RTC, java.util.Calendar.getInstance().apply {
                timeInMillis = Graph.clock()
                add(java.util.Calendar.DATE, 1); set(java.util.Calendar.HOUR_OF_DAY, 0)
                set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 5)
            }.timeInMillis, at) // چند ثانیه پس از نیمه‌شبِ بعد
        } catch (e: Exception) {
        }
    }
}
