/*
 * Holds a personal goal over positions from..to, where mask character pos-1 equal to '1' marks pos
 * as read; portion turns a time into a window index and a slice of per positions.
 */
package com.dorretia.app.khatm

import com.dorretia.app.home.Calendars

/**
 * A private goal.
 */
data class Personal(
    val id: String,
    val title: String,
    val unit: KUnit,
    val mask: String,
    val created: Long,
    val intention: String,
    val end: String?,
    val from: Int,
    val to: Int,
    val start: Long,
    val period: KPeriod,
    val per: Int,
    val remind: Boolean,
    val remindAt: Int,
) {
    /**
     * A mask shorter than a position counts that position as unread.
     */
    val done: Int get() = (from..to).count { mask.getOrNull(it - 1) == '1' }
    val total: Int get() = to - from + 1
    val finished: Boolean get() = done >= total
    fun read(pos: Int): Boolean = mask.getOrNull(pos - 1) == '1'
    val next: Int? get() {
        for (p in from..to) if (!read(p)) return p
        return null
    }

    /**
     * The range to read for this window, or null before the start or once
     * the window has passed the end. `now` decides which window you're in.
     */
    fun portion(now: Long): IntRange? {
        if (now < start) return null
        val s = Calendars.of(start)
        val n = Calendars.of(now)
        // DAILY takes now minus start as the window; WEEKLY divides that by 7; MONTHLY and YEARLY
        // subtract one until the start's day is reached (start day 15, now day 10, two months
        // later gives 1).
        val w = when (period) {
            KPeriod.DAILY -> (now - start).toInt()
            KPeriod.WEEKLY -> ((now - start) / 7).toInt()
            KPeriod.MONTHLY -> {
                val months = (n.y - s.y) * 12 + (n.m - s.m)
                months - if (n.d < s.d) 1 else 0
            }
            KPeriod.YEARLY -> {
                val years = n.y - s.y
                val before = n.m < s.m || (n.m == s.m && n.d < s.d)
                years - if (before) 1 else 0
            }
        }
        if (w < 0) return null
        // For example, with from 1, to 30 and per 4: window 2 gives 9..12, window 7 is clipped to
        // 29..30, and window 8 returns null.
        val lo = from + w * per
        if (lo > to) return null
        return lo..minOf(to, lo + per - 1)
    }
}
