/*
 * Provider outside the AqWidget base: its own tick action and time or zone changes rebuild all
 * widgets through WidgetHub.refreshAll, while system update requests go to refresh, which arms the
 * tick for the next prayer time.
 */
package com.dorretia.app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dorretia.app.Graph

/** ویجت وقت‌های نماز — با تیک ویجت یا تغییر ساعت/منطقهٔ زمانی همه‌ی ویجت‌ها تازه می‌شوند. */
class PrayerWidget : AppWidgetProvider() {
    override fun onReceive(c: Context, intent: Intent) {
        super.onReceive(c, intent)
        // Unlike AqWidget, this list has no date-change action; only the tick and clock actions
        // trigger refreshAll.
        if (intent.action == "com.dorretia.app.WIDGET_TICK" ||
            intent.action == Intent.ACTION_TIME_CHANGED ||
            intent.action == Intent.ACTION_TIMEZONE_CHANGED
        ) WidgetHub.refreshAll(c)
    }
    override fun onUpdate(c: Context, m: AppWidgetManager, ids: IntArray) = refresh(c)

    companion object {
        /**
         * Arms the tick at the next prayer time while a prayer widget is placed, so the next
         * prayer, its countdown and the highlighted cell move on; with none placed it cancels it.
         */
        fun refresh(c: Context) {
            try {
                val am = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pi = PendingIntent.getBroadcast(
                    c, 7500, Intent(c, PrayerWidget::class.java).setAction("com.dorretia.app.WIDGET_TICK"),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                if (WidgetHub.ids(c, NextPrayerWidget::class.java).isEmpty() &&
                    WidgetHub.ids(c, PrayerRowWidget::class.java).isEmpty()
                ) return am.cancel(pi)
                am.set(AlarmManager.RTC, WidgetHub.day(c, Graph.clock()).first.nextAt + 1_000L, pi)
            } catch (e: Exception) {
            }
        }
    }
}
