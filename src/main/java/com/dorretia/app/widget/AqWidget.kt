/*
 * Base for the home-screen widget providers: each subclass only builds its RemoteViews for a given
 * time in views. Every system update request goes to WidgetHub.refresh for the subclass's own
 * class. Time, time-zone or date changes rebuild every widget through WidgetHub.refreshAll.
 */
package com.dorretia.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

/**
 * پایهٔ ویجت‌ها: هر ویجت یک RemoteViews ساده می‌سازد و WidgetHub آن را به‌روز می‌کند.
 */
abstract class AqWidget : AppWidgetProvider() {
    /** نمای این ویجت را برای زمان داده‌شده می‌سازد. */
    abstract fun views(c: Context, now: Long): RemoteViews

    /** به‌روزرسانی سیستم → WidgetHub ویجت‌های همین کلاس را تازه می‌کند. */
    final override fun onUpdate(c: Context, m: AppWidgetManager, ids: IntArray) =
        WidgetHub.refresh(c, javaClass)

    /** تغییر ساعت/منطقهٔ زمانی/تاریخ → همه‌ی ویجت‌ها را بازسازی کن. */
    override fun onReceive(c: Context, intent: Intent) {
        // super.onReceive runs first, so the standard update broadcast is still dispatched to
        // onUpdate before the clock actions are checked.
        super.onReceive(c, intent)
        if (intent.action == Intent.ACTION_TIME_CHANGED ||
            intent.action == Intent.ACTION_TIMEZONE_CHANGED ||
            intent.action == Intent.ACTION_DATE_CHANGED
        ) WidgetHub.refreshAll(c)
    }
}
