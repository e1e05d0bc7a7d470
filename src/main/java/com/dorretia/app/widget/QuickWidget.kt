/*
 * Fills a five-button launcher widget with fixed icons and labels, reading no stored data. Each
 * button is wired through WidgetHub.open with its own action key, so a tap opens the matching part
 * of the app.
 */
package com.dorretia.app.widget

import android.content.Context
import android.widget.RemoteViews
import com.dorretia.app.R
import com.dorretia.app.ui.L

/** 5) دسترسی سریع — ۵ دکمه، بدون داده. */
class QuickWidget : AqWidget() {
    override fun views(c: Context, now: Long): RemoteViews {
        val v = RemoteViews(c.packageName, R.layout.w_quick)
        WidgetHub.dir(v)
        // (آیکون، برچسب، کلیدِ عمل)
        val items = listOf(
            Triple(R.drawable.w_ic_quran, L("قرآن"), "notice:quran"),
            Triple(R.drawable.w_ic_continue, L("ادامه قرائت"), "continue"),
            Triple(R.drawable.w_ic_khatm, L("ختم"), "khatm"),
            Triple(R.drawable.w_ic_calendar, L("تقویم"), "calendar"),
            Triple(R.drawable.w_ic_remind, L("یادآورها"), "reminders")
        )
        // items, qi, ql and qb are index-aligned, so a new button needs an entry in all four and
        // matching views in the layout; a sixth item alone would index past these arrays.
        val qi = intArrayOf(R.id.w_qi0, R.id.w_qi1, R.id.w_qi2, R.id.w_qi3, R.id.w_qi4)
        val ql = intArrayOf(R.id.w_ql0, R.id.w_ql1, R.id.w_ql2, R.id.w_ql3, R.id.w_ql4)
        val qb = intArrayOf(R.id.w_q0, R.id.w_q1, R.id.w_q2, R.id.w_q3, R.id.w_q4)
        items.forEachIndexed { k, (icon, label, action) ->
            v.setImageViewResource(qi[k], icon)
            v.setTextViewText(ql[k], label)
            // توضیح دسترس‌پذیری کل دکمه همان برچسب است (نه کلید عمل).
            v.setContentDescription(qb[k], label)
            // The first argument is 7550 + k, so the five buttons pass the distinct numbers 7550
            // to 7554 along with their own action keys.
            v.setOnClickPendingIntent(qb[k], WidgetHub.open(7550 + k, c, action))
        }
        return v
    }
}
