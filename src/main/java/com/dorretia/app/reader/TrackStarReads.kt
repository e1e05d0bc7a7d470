/*
 * Counts seconds of reading today at about one per loop, calls Stars.readEnough once 30 are
 * reached, and stops as soon as Stars.all holds today.
 */
package com.dorretia.app.reader

import android.content.Context
import com.dorretia.app.home.Stars
import kotlinx.coroutines.delay

internal suspend fun trackStarReads(context: Context) {
    if (Stars.all(context).contains(Stars.today().epochDay)) return
    delay(1000)
    while (true) {
        val today = Stars.today()
        val sp = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)
        val raw = sp.getString("ayate:stars:sec", "") ?: ""
        val parts = raw.split(':')
        val day = parts.getOrNull(0)?.toLongOrNull() ?: -1L
        var secs = parts.getOrNull(1)?.toIntOrNull() ?: 0
        // The count is stored as "day:seconds". A stored day other than today restarts the count
        // at zero, so seconds never carry over.
        if (day != today.epochDay) secs = 0
        secs += 1
        sp.edit().putString("ayate:stars:sec", "${today.epochDay}:$secs").apply()
        if (secs >= 30) Stars.readEnough(context)
        if (Stars.all(context).contains(Stars.today().epochDay)) return
        delay(1000)
    }
}
