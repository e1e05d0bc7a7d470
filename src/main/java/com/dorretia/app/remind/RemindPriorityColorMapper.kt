/*
 * Turns a priority given as a decimal string into a Compose Color by looking up its number in
 * Reminders.PRIO_COLOR and converting the stored string with col.
 */
package com.dorretia.app.remind

import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.col


// Maps a priority string to its configured color.
object RemindPriorityColorMapper : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val text = p1 as String
        @Suppress("UNCHECKED_CAST")
        val colors = Reminders.PRIO_COLOR as Map<Int, String>
        // A non-numeric string or a missing key throws.
        val col = col(colors.getValue(Integer.parseInt(text)))
        return Color(col.value)
    }
}
