package com.dorretia.app.home

import android.content.Context
import com.dorretia.app.widget.VerseWidget
import com.dorretia.app.widget.WidgetHub
import org.json.JSONObject

// Store the verse of the day for the verse widget; the widget is refreshed only
// when the stored data actually changed.
internal fun saveVotdWidget(wc: Context, date: Ymd, v: Votd, ref: String) {
    val row = org.json.JSONObject()
        .put("day", date.epochDay).put("s", v.s).put("v", v.v)
        .put("text", v.text).put("tr", v.tr).put("ref", ref)
    val sp = wc.getSharedPreferences("ayate-widgets", Context.MODE_PRIVATE)
    // Comparing serialized JSON skips the write and widget refresh when nothing changed; the fixed
    // put order keeps equal data serializing identically.
    if (sp.getString("votd", null) != row.toString()) { sp.edit().putString("votd", row.toString()).apply(); WidgetHub.refresh(wc, VerseWidget::class.java) }
}
