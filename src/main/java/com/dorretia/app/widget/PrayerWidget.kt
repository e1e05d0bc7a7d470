/*
 * Provider outside the AqWidget base: its own tick action and time or zone changes rebuild all
 * widgets through WidgetHub.refreshAll, while system update requests go to
 * AsyncTimeout.Companion.refresh.
 */
package com.dorretia.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import okio.AsyncTimeout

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
    override fun onUpdate(c: Context, m: AppWidgetManager, ids: IntArray) = AsyncTimeout.Companion.refresh(c)
}
