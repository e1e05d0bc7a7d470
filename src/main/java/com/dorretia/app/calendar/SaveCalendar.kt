package com.dorretia.app.calendar

import android.content.Context
import com.dorretia.app.ui.I18n
import com.dorretia.app.widget.DateWidget
import com.dorretia.app.widget.WidgetHub
import org.json.JSONArray
import org.json.JSONObject

/** روزهای ماه را برای ویجت تاریخ نگه می‌دارد (g, wd, sh, hi, gr و عنوان رویدادها) و ویجت را تازه می‌کند. */
fun saveCalendar(c: Context, days: JSONArray) {
    val rows = JSONArray()
    for (i in 0 until days.length()) {
        val d = days.getJSONObject(i)
        val e = d.optJSONArray("e") ?: JSONArray()
        rows.put(
            JSONObject().put("g", d.optString("g")).put("wd", d.optString("wd"))
                .put("sh", d.optString("sh")).put("hi", d.optString("hi")).put("gr", d.optString("gr"))
                .put("e", JSONArray((0 until e.length()).map { JSONObject().put("t", e.getJSONObject(it).optString("t")) })),
        )
    }
    // The language is kept with the days, so the widget shows them only in that language.
    c.getSharedPreferences("ayate-widgets", Context.MODE_PRIVATE).edit()
        .putString("cal", rows.toString()).putString("calLang", I18n.lang).apply()
    WidgetHub.refresh(c, DateWidget::class.java)
}
