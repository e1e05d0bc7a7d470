/*
 * Renders the verse of the day from JSON cached under votd in the ayate-widgets preferences. A
 * missing or unreadable value shows a prompt to open the app once. Otherwise the widget shows the
 * reference, the Arabic text drawn as a bitmap and the translation, and a tap opens that verse.
 */
package com.dorretia.app.widget

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.dorretia.app.R
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import org.json.JSONObject

/** ۱) آیهٔ روز — از مقدار کش‌شدهٔ votd، بدون شبکه. */
class VerseWidget : AqWidget() {
    override fun views(c: Context, now: Long): RemoteViews {
        val v = RemoteViews(c.packageName, R.layout.w_verse)
        WidgetHub.dir(v)
        v.setTextViewText(R.id.w_title, L("آیه روز"))
        val raw = c.getSharedPreferences("ayate-widgets", 0).getString("votd", null)
        // A parse failure is treated the same as a missing value rather than thrown.
        val o = raw?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (o == null) {
            v.setTextViewText(R.id.w_ref, "")
            v.setTextViewText(R.id.w_tr, L("برنامه را یک بار باز کنید تا آیه روز این\u200cجا بیاید."))
            v.setOnClickPendingIntent(R.id.w_root, WidgetHub.open(7530, c, "notice:quran"))
            return v
        }
        // اگر زبان کش با زبان فعلی فرق دارد، ترجمه پاک و ارجاع با ارقام و جهت زبان فعلی ساخته می‌شود.
        if (o.optString("lang", "fa") != I18n.lang) {
            // The mismatched translation is cleared, and the reference is rebuilt from s and v:
            // with s 2 and v 255 the text is 255:2 when I18n.rtl is true and 2:255 otherwise,
            // before digit localization.
            o.put("tr", "")
            o.put("ref", I18n.localDigits(
                if (I18n.rtl) "${o.optInt("v")}:${o.optInt("s")}" else "${o.optInt("s")}:${o.optInt("v")}"
            ))
        }
        v.setTextViewText(R.id.w_ref, o.optString("ref"))
        // متن عربی به‌صورت تصویر رسم می‌شود.
        val bmp = verseBitmap(c, o.optString("text"), 0xFFFFFFFF.toInt(), 300, 4)
        // If no bitmap is produced, w_ar gets no new image but still receives the verse text as
        // its content description.
        if (bmp != null) v.setImageViewBitmap(R.id.w_ar, bmp)
        v.setContentDescription(R.id.w_ar, o.optString("text"))
        v.setTextViewText(R.id.w_tr, o.optString("tr"))
        // The translation view is hidden whenever tr is blank, which includes the
        // language-mismatch case above.
        v.setViewVisibility(R.id.w_tr, if (o.optString("tr").isBlank()) GONE else VISIBLE)
        // The click action carries the surah and verse values, for example notice:verse:2:255.
        v.setOnClickPendingIntent(R.id.w_root, WidgetHub.open(7530, c, "notice:verse:${o.optInt("s")}:${o.optInt("v")}"))
        return v
    }
}
