/*
 * Builds the today calendar widget: the current time becomes a local day number, and that day is
 * looked up by its zero-padded key in a JSON array cached in the ayate-widgets preferences. When
 * the cache is missing, unreadable or stored for another language, the texts come from Calendars
 * instead. A custom midnight broadcast rebuilds all widgets so the shown day moves forward.
 */
package com.dorretia.app.widget

import android.content.Context
import android.content.Intent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.dorretia.app.R
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.I18n
import org.json.JSONArray
import java.util.TimeZone

/** 4) تقویم امروز — تاریخ بزرگ + رویداد + سطر سوم. */
class DateWidget : AqWidget() {
    override fun views(c: Context, now: Long): RemoteViews {
        val v = RemoteViews(c.packageName, R.layout.w_date)
        WidgetHub.dir(v)
        // شمارهٔ روز محلی (با اختلاف منطقهٔ زمانی)
        val today = Calendars.of(Math.floorDiv(now + TimeZone.getDefault().getOffset(now), 86_400_000L))
        // The key is year-month-day zero-padded to 4, 2 and 2 digits, and it must match the g
        // field of a cached entry exactly.
        val key = "%04d-%02d-%02d".format(today.y, today.m, today.d)
        // Any failure while reading or parsing the cache yields null, so a bad JSON string falls
        // through to the computed branch instead of breaking the widget.
        val item = runCatching {
            val p = c.getSharedPreferences("ayate-widgets", 0)
            // Cached entries are used only when calLang equals the current language, so cached
            // texts never appear in the wrong language.
            if (p.getString("calLang", "fa") == I18n.lang) {
                val arr = JSONArray(p.getString("cal", "[]"))
                (0 until arr.length()).map { arr.getJSONObject(it) }.firstOrNull { it.optString("g") == key }
            } else null
        }.getOrNull()

        val primaryDate: String
        val secondary: List<String>
        if (item != null) {
            // The primary date follows the language: hi for ar, gr for en, and sh for every other
            // language.
            primaryDate = when (I18n.lang) { "ar" -> item.optString("hi"); "en" -> item.optString("gr"); else -> item.optString("sh") }
            // The lines below skip blank calendars and the one already used as primary, so no date
            // appears twice.
            secondary = listOf(item.optString("sh"), item.optString("hi"), item.optString("gr")).filter { it.isNotBlank() && it != primaryDate }
            v.setTextViewText(R.id.w_wd, item.optString("wd"))
            val ev = item.optJSONArray("e")
            // Event titles are joined with I18n.sep; a missing or empty e array gives an empty
            // string, which hides the event view on the next line.
            val evTxt = if (ev != null && ev.length() > 0) (0 until ev.length()).joinToString(I18n.sep) { ev.getJSONObject(it).optString("t") } else ""
            v.setTextViewText(R.id.w_event, evTxt)
            v.setViewVisibility(R.id.w_event, if (evTxt.isEmpty()) GONE else VISIBLE)
        } else {
            primaryDate = Calendars.dateOnly(today)
            secondary = listOf(Calendars.secondLine(today)).filter { it.isNotBlank() }
            // The weekday is taken as the first word of Calendars.primaryLine.
            v.setTextViewText(R.id.w_wd, Calendars.primaryLine(today).substringBefore(' '))
            v.setViewVisibility(R.id.w_event, GONE)
        }
        // primaryDate is split at its first space: the first word goes to w_day and the rest to
        // w_month, which gets an empty string when there is no space.
        v.setTextViewText(R.id.w_day, primaryDate.substringBefore(' '))
        v.setTextViewText(R.id.w_month, primaryDate.substringAfter(' ', ""))
        v.setTextViewText(R.id.w_other, secondary.joinToString("\n"))
        v.setOnClickPendingIntent(R.id.w_root, WidgetHub.open(7540, c, "calendar"))
        return v
    }

    /** عبورِ نیمه‌شب — تقویم باید خودکار روی روز جدید باشد، نه کش دیروز. */
    override fun onReceive(c: Context, intent: Intent) {
        super.onReceive(c, intent)
        // Only the custom midnight action is handled here; time, zone and date changes are still
        // handled by the base class.
        if (intent.action == "com.dorretia.app.WIDGET_MIDNIGHT") WidgetHub.refreshAll(c)
    }
}
