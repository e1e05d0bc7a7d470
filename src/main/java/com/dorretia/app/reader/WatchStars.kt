package com.dorretia.app.reader

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.repeatOnLifecycle
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Stars
import com.dorretia.app.ui.Celebrate
import kotlinx.coroutines.delay

/**
 * The star is earned by *reading*, not by opening the reader: it is awarded only after
 * thirty seconds with the reader in the foreground, and the wait starts over each time
 * the reader comes back.
 */
internal suspend fun watchStars(lifecycle: LifecycleRegistry, ctx: Context) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        if (Stars.today().epochDay in Stars.all(ctx)) return@repeatOnLifecycle
        delay(30_000L)
        val today = Stars.today()
        var counted = false
        val earned = Stars.all(ctx)
        if (today.epochDay !in earned) {
            // Add today's star, keeping only the last 400 days, in order.
            val kept = (earned + today.epochDay).filter { it > today.epochDay - 400 }.sorted()
            ctx.getSharedPreferences("ayate", 0).edit()
                .putString("ayate:stars", kept.joinToString(","))
                .apply()
            // Count the stars of the current week, which starts on Saturday.
            val stars = Stars.all(ctx)
            val weekStart = today.epochDay - today.weekdaySat0
            val week = (0..6).map { Calendars.of(it + weekStart) }
            if (week.count { it.epochDay in stars } >= 7) counted = true
            // The streak may also have reached a moment worth singling out.
            val length = Stars.streak(ctx, today)
            val day = System.currentTimeMillis() / 86_400_000L
            // A full week is celebrated once per seven-day period, a streak once per day.
            val token = if (counted) (day / 7).toString()
                else if (length in Celebrate.STREAKS) "streak:${length}:${day}" else return@repeatOnLifecycle
            val prefs = Celebrate.prefs
            if (prefs != null) {
                val key = "ayate:celebrated:$token"
                if (!prefs.getBoolean(key, false)) {
                    prefs.edit().putBoolean(key, true).putBoolean("ayate:celebrated:bigPending", true).apply()
                }
            }
        }
    }
}
