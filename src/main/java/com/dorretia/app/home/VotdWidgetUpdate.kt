/*
 * Serializes the verse, its reference, the day number and the current language into one JSON
 * string, then compares it with the string already stored for the widget.
 */
package com.dorretia.app.home

import com.dorretia.app.ui.I18n

/** Push today's Verse-of-the-Day into the launcher-widget prefs and refresh the verse widget.
 *  Only rewrites the pref when the payload actually changed. */
internal class VotdWidgetUpdate(
    private val wc: android.content.Context,
    private val date: Ymd,
    private val v: Votd,
    private val ref: String,
) {
    suspend operator fun invoke() {
        val payload = org.json.JSONObject()
            .put("day", date.epochDay).put("s", v.s).put("v", v.v)
            .put("text", v.text).put("tr", v.tr).put("ref", ref)
            .put("lang", I18n.lang).toString()
        val sp = wc.getSharedPreferences("ayate-widgets", android.content.Context.MODE_PRIVATE)
        // Equal strings skip both the write and the widget refresh, so repeated calls for the same
        // day cost only a read. A language switch changes the payload and forces a redraw.
        if (sp.getString("votd", null) != payload) {
            sp.edit().putString("votd", payload).apply()
            com.dorretia.app.widget.WidgetHub.refresh(wc, com.dorretia.app.widget.VerseWidget::class.java)
        }
    }
}
