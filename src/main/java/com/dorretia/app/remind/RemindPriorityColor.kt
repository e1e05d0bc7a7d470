/*
 * Parses the priority as an Int, looks up its string in Reminders.PRIO_COLOR and converts that
 * string with col.
 */
package com.dorretia.app.remind

import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.col

// Maps a priority string to its colour.
object RemindPriorityColor : (String) -> Color {

    override fun invoke(priority: String): Color {
        // Non-numeric input throws NumberFormatException, and a number missing from the map throws
        // NoSuchElementException.
        val col = col(Reminders.PRIO_COLOR.getValue(Integer.parseInt(priority)))
        return col
    }
}
