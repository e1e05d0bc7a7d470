/*
 * Draws one calendar month as a card with a header, a row of weekday labels and a seven-column day
 * grid. It moves between months in response to swipes or arrow taps. Every move writes the same
 * three pieces of shared state: the direction sign in dir, the new year and month pair in ym, and
 * a cleared selection. Tapping a day writes its g value into selected. The CalMonth supplies the
 * title, neighbours, weekday labels, leading offset and days, so this class only lays them out and
 * reacts to input.
 */
package com.dorretia.app.calendar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/**
 * The mutable states are owned by the caller and are written here, never read, so month changes
 * and selection take effect only through whoever observes them.
 */
internal class MonthContent(
    private val pal: Palette,
    private val ym: MutableState<Pair<Int, Int>>,
    private val selected: MutableState<String?>,
    private val dir: MutableIntState,
    private val sel: CalDay,
) {
    /**
     * The scope parameter is accepted but not read in this body.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        month: CalMonth,
    ) {
        val today = month.today
        val prev = month.prev
        val next = month.next
        // Keying pointerInput on month.y and month.m restarts the gesture handler when the month
        // changes, so the lambda sees the current prev and next rather than those of an earlier
        // month.
        val modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clip(RoundedCornerShape(20.dp)).background(pal.card).padding(12.dp).pointerInput(month.y, month.m) {
            // A long enough horizontal swipe moves to the neighbouring month.
            var acc = 0f
            // The sum of horizontal drag deltas decides the outcome only when the drag ends, and
            // it is reset afterwards so each swipe starts from zero.
            detectHorizontalDragGestures(onHorizontalDrag = { _, delta -> acc += delta }, onDragCancel = { acc = 0f }, onDragEnd = {
                    when {
                        // A net drag of -150 is past -120, so it moves forward to next and sets
                        // dir to 1. A drag of -80 falls through both branches and does nothing, as
                        // does any swipe toward a null neighbour.
                        acc < -120f && next != null -> { dir.intValue = 1; ym.value = next; selected.value = null }
                        acc > 120f && prev != null -> { dir.intValue = -1; ym.value = prev; selected.value = null }
                    }; acc = 0f
                })
        }
        Column(modifier) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The callback repeats the null check because the lambda is built even when prev
                // is null and the arrow is passed as disabled.
                Arrow(pal, "\u2039", L("ماه پیش"), "calprev", prev != null, { if (prev != null) { dir.intValue = -1; ym.value = prev; selected.value = null } })
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(month.title, modifier = Modifier.testTag("caltitle").semantics { heading() }, style = txt(19f, 0f, 700, pal.fg))
                    // A blank subtitle is skipped entirely, so no empty line takes up space under
                    // the title.
                    if (month.sub.isNotBlank()) { Text(month.sub, textAlign = TextAlign.Center, maxLines = 2, style = txt(12.5f, 0f, 400, pal.mute)) }
                }
                Arrow(pal, "\u203a", L("ماه بعد"), "calnext", next != null, { if (next != null) { dir.intValue = 1; ym.value = next; selected.value = null } })
            }
            Spacer(Modifier.height(10.dp))
            Row(Modifier.fillMaxWidth()) {
                // Each label gets an equal weight, matching the seven equal-width day columns
                // below. Labels whose we flag is set use RED.
                for (week in month.week) { Text(week.s, modifier = Modifier.weight(1f).semantics { contentDescription = week.s }, textAlign = TextAlign.Center, maxLines = 1, style = txt(13f, 0f, 600, if (week.we) RED else pal.mute)) }
            }
            Spacer(Modifier.height(4.dp))
            // Leading blanks put the first day under its weekday column.
            val cells = List<CalDay?>(month.offset) { null } + month.days
            // For example, an offset of 3 with 30 days gives 33 cells, which split into rows of 7,
            // 7, 7, 7 and 5.
            for (row in cells.chunked(7)) {
                Row(Modifier.fillMaxWidth()) {
                    for (i in 0 until 7) {
                        // On a short last row, getOrNull returns null past its end, so the row is
                        // still padded with empty boxes and keeps seven equal columns.
                        val day = row.getOrNull(i)
                        Box(Modifier.weight(1f).aspectRatio(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                            // The selected flag compares against sel, passed in at construction,
                            // not against the selected state that this click writes.
                            if (day != null) { DayCell(pal, day, day.g == today, day.g == sel.g, { selected.value = day.g }) }
                        }
                    }
                }
            }
        }
    }
}
