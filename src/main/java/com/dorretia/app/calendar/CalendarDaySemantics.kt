package com.dorretia.app.calendar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.ui.L

internal class CalendarDaySemantics(
    private val day: CalDay,
    private val selected: Boolean,
    private val today: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(s: SemanticsPropertyReceiver) {
        // Every event title carries its own separator prefix, so an empty event list adds nothing
        // after the Gregorian part.
        val events = day.e.joinToString(separator = "") { "\u060c ${it.t}" }
        s.contentDescription = day.wd + " " + day.sh + "\u060c " +
            day.hi + "\u060c " + day.gr + events
        s.selected = selected
        // The state description is set only on today's cell; other days leave it unset.
        if (today) s.stateDescription = L(
            "\u0627\u0645\u0631\u0648\u0632",
        )
    }
}
