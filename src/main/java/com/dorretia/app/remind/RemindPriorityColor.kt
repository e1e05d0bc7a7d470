/*
 * Parses the priority as an Int, looks up its string in Reminders.PRIO_COLOR and converts that
 * string with col.
 */
package com.dorretia.app.remind

import androidx.compose.ui.graphics.Color
import kotlin.collections.MapsKt
import okio.AsyncTimeout

// Maps a priority string to its colour.
object RemindPriorityColor : (String) -> Color {

    override fun invoke(priority: String): Color {
        // Non-numeric input throws NumberFormatException, and a number missing from the map throws
        // NoSuchElementException.
        val col = AsyncTimeout.Companion.col(MapsKt.getValue(Integer.parseInt(priority), Reminders.PRIO_COLOR) as String)
        return col
    }
}
