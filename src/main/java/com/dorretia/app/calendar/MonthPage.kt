/*
 * Draws one calendar month as a card with a header row of previous/next arrows around the title, a
 * row of weekday labels, and a seven-column grid of day cells. The card owns no state of its own:
 * swipes and arrow taps pass the shared ymState, selectedState and dirState holders to monthSwipe
 * and monthNav, and tapping a day writes that day into selectedState.
 */
package com.dorretia.app.calendar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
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

/** یک صفحهٔ تقویم: عنوان ماه + شبکهٔ روزها (لایهٔ افقی با سوایپ). */
@Composable
private fun MonthPage(
    month: CalMonth,
    pal: Palette,
    ymState: MutableState<Pair<Int, Int>?>,
    selectedState: MutableState<CalDay?>,
    dirState: MutableIntState,
    sel: CalDay,
    @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
) {
    // The muted colour is shared by the subtitle and by every weekday label that is not flagged as
    // weekend.
    val muted = pal.mute
    // The pointerInput block is keyed on month.y and month.m, so the swipe handler restarts with
    // the new month whenever the shown month changes.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(pal.card)
            .padding(12.dp)
            .pointerInput(month.y, month.m) { monthSwipe(month, dirState, ymState, selectedState) },
    ) {
        // عنوان ماه
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back arrow is enabled only when month.prev is non-null, and it passes -1 to
            // monthNav as the direction.
            Arrow(pal, "‹", L("ماه پیش"), "calprev", month.prev != null) { monthNav(month, dirState, ymState, selectedState, -1) }
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    month.title,
                    style = txt(19f, 0f, 700, pal.fg),
                    modifier = Modifier
                        .testTag("caltitle")
                        .semantics { heading() },
                )
                // The subtitle is drawn only when it is not blank, and it is capped at two centred
                // lines.
                if (month.sub.isNotBlank()) Text(
                    month.sub,
                    style = txt(12.5f, 0f, 400, muted),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )
            }
            // The forward arrow mirrors the back arrow: it is enabled by month.next and passes +1.
            Arrow(pal, "›", L("ماه بعد"), "calnext", month.next != null) { monthNav(month, dirState, ymState, selectedState, +1) }
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // Each label takes weight 1f, so all labels split the row width equally, and weekend
            // labels are drawn in RED.
            month.week.forEach { wd ->
                Text(
                    wd.s,
                    style = txt(13f, 0f, 600, if (wd.we) RED else muted),
                    modifier = Modifier.weight(1f).semantics { contentDescription = wd.s },
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // شبکهٔ روزها: month.offset خانهٔ خالی پیش از روز اول ماه
        val cells = buildList<CalDay?> {
            // For example, an offset of 3 and 30 days gives 33 cells, which chunk into four full
            // rows and a last row of 5.
            repeat(month.offset) { add(null) }
            addAll(month.days)
        }
        cells.chunked(7).forEach { rowCells ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                for (i in 0..6) {
                    // getOrNull fills the short last row with nulls, so those boxes are drawn
                    // empty and the columns stay aligned.
                    val cell = rowCells.getOrNull(i)
                    Box(modifier = Modifier.weight(1f).aspectRatio(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                        if (cell != null) {
                            // Today and the selected day are found by comparing g values, not by
                            // comparing the objects themselves.
                            DayCell(
                                pal, cell,
                                cell.g == month.today,
                                cell.g == sel.g,
                            ) { selectedState.value = cell }
                        }
                    }
                }
            }
        }
    }
}
