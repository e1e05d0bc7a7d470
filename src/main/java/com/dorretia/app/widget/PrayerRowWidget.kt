/*
 * Lays out up to seven prayer phases from WidgetHub.day as a row of cells, highlighting the next
 * phase and dimming phases by status.
 */
package com.dorretia.app.widget

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.dorretia.app.R
import com.dorretia.app.home.PHASE_NAME
import com.dorretia.app.ui.I18n

/** 3) زمان نمازها — ردیف افقی؛ بعدی highlight. */
class PrayerRowWidget : AqWidget() {
    override fun views(c: Context, now: Long): RemoteViews {
        val (d, _) = WidgetHub.day(c, now)
        val v = RemoteViews(c.packageName, R.layout.w_row)
        WidgetHub.dir(v)
        // The three id arrays are index-aligned: slot k uses cells[k], names[k] and times[k].
        val cells = intArrayOf(R.id.w_c0, R.id.w_c1, R.id.w_c2, R.id.w_c3, R.id.w_c4, R.id.w_c5, R.id.w_c6)
        val names = intArrayOf(R.id.w_n0, R.id.w_n1, R.id.w_n2, R.id.w_n3, R.id.w_n4, R.id.w_n5, R.id.w_n6)
        val times = intArrayOf(R.id.w_t0, R.id.w_t1, R.id.w_t2, R.id.w_t3, R.id.w_t4, R.id.w_t5, R.id.w_t6)
        for (k in 0 until 7) {
            val ph = d.phases.getOrNull(k)
            // Slots past the end of phases are hidden, so fewer than seven phases leave no empty
            // cells.
            v.setViewVisibility(cells[k], if (ph == null) GONE else VISIBLE)
            if (ph == null) continue
            // When the next prayer falls tomorrow, no cell is highlighted, even if a phase today
            // has the same id.
            val isNext = !d.nextTomorrow && ph.id == d.nextId
            v.setTextViewText(names[k], PHASE_NAME[ph.id] ?: "")
            v.setTextViewText(times[k], ph.time.replace(Regex("^0(\\d)"), "$1").let { I18n.localDigits(it) })
            // Resource 0 clears the highlight, so a cell highlighted in an earlier build does not
            // keep it.
            v.setInt(cells[k], "setBackgroundResource", if (isNext) R.drawable.w_next else 0)
            // The next phase gets 0xFFE2AF56, a phase with status 0 gets white with alpha 0x99,
            // and every other phase gets opaque white.
            v.setTextColor(times[k], if (isNext) 0xFFE2AF56.toInt() else if (ph.status == 0) 0x99FFFFFF.toInt() else 0xFFFFFFFF.toInt())
        }
        v.setOnClickPendingIntent(R.id.w_root, WidgetHub.open(7520, c, "notice:prayer"))
        return v
    }
}
