/*
 * Draws one month as a grid for picking a day, where days are counted from 1970-01-01 and the
 * calendar follows I18n.lang. The shown month is kept in saveable state as its first day. The
 * previous and next arrows hand that state to MonthStepAction with 0 and 1. CalMonths supplies the
 * month length, title, week heads, leading blank columns and each cell's day of month. Days
 * outside minMillis..maxMillis are drawn in palette.line and get no click handler. A tapped day in
 * range is passed to onPick through PickDayAction.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorretia.app.calendar.Arrow
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * یک ماه برای برگزیدن روز، به تقویم زبان جاری (شمسی، قمری یا میلادی). روزها شمارهٔ روز از
 * ۱۹۷۰-۰۱-۰۱ هستند؛ روزهای بیرون از [minMillis]..[maxMillis] برگزیدنی نیستند.
 */
@Composable
fun MonthPicker(palette: Palette, minMillis: Long, maxMillis: Long, selected: Long?, title: String, onPick: (Long) -> Unit) {
    val lang = I18n.lang
    // Only "ar" and "en" are matched, so any other language code shows the Shamsi calendar.
    val kind = when (lang) { "ar" -> CalMonths.Kind.Hijri; "en" -> CalMonths.Kind.Greg; else -> CalMonths.Kind.Shamsi }
    // The shown month, as its first day; it opens on the selected day's month.
    val shown = rememberSaveable { mutableLongStateOf(CalMonths.monthStart(kind, selected ?: minMillis)) }
    // Reading longValue here makes this composable recompose whenever the arrows change the shown
    // month.
    val start = shown.longValue
    // monthLength needs the first day of a month; the opening value qualifies because it comes
    // from monthStart.
    val length = CalMonths.monthLength(kind, start)
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, style = txt(16f, 700, palette.fg), modifier = Modifier.padding(bottom = 8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // An arrow is off when the month it leads to has no day in range.
            Arrow(palette, "‹", L("ماه پیش"), "pickprev", start > minMillis, MonthStepAction(kind, shown, 0))
            Text(CalMonths.title(kind, start), Modifier.weight(1f).testTag("picktitle"), textAlign = TextAlign.Center, style = txt(16f, 600, palette.fg))
            // Next is enabled while the following month's first day, start + length, is at most
            // maxMillis. Example: a 30-day month starting at day 19000 needs maxMillis of at least
            // 19030. Previous is enabled only while start is greater than minMillis.
            Arrow(palette, "›", L("ماه بعد"), "picknext", start + length <= maxMillis, MonthStepAction(kind, shown, 1))
        }
        Row(Modifier.fillMaxWidth()) {
            // weekHeads applies the same per-language rotation as column(), so header i sits above
            // the cells whose weekday column is i.
            for (head in CalMonths.weekHeads(lang)) Text(head, Modifier.weight(1f), textAlign = TextAlign.Center, style = txt(13f, 600, palette.mute))
        }
        // Leading nulls pad the first row up to the weekday column of day 1. Example: column 3
        // with a 30-day month gives 33 cells, which chunk into four rows of 7 and a last row of 5.
        val cells = List<Long?>(CalMonths.column(start, lang)) { null } + List(length) { start + it }
        for (row in cells.chunked(7)) {
            Row(Modifier.fillMaxWidth()) {
                for (i in 0 until 7) {
                    // getOrNull turns the missing slots of a short last row into empty boxes, so
                    // every row keeps seven equal-width cells.
                    val day = row.getOrNull(i)
                    Box(Modifier.weight(1f).aspectRatio(1f).padding(2.dp), contentAlignment = Alignment.Center) {
                        if (day != null) {
                            // The range check is inclusive at both ends.
                            val on = day in minMillis..maxMillis
                            val picked = day == selected
                            // Days out of range still get their testTag and semantics; only the
                            // click handler is left out.
                            Box(
                                Modifier.fillMaxSize().clip(CircleShape)
                                    .then(if (picked) Modifier.background(palette.ac) else Modifier)
                                    .then(if (on) Modifier.clickable(onClick = PickDayAction(day, onPick)) else Modifier)
                                    .testTag("pick:$day").semantics(properties = PickDaySemantics(day, picked)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The selected day is white on the accent circle even when it lies
                                // outside the range, because picked is checked before on.
                                val color = if (picked) Color.White else if (on) palette.fg else palette.line
                                // The label is the day of month in the active calendar, read from
                                // ymd for each cell rather than taken from its position in the
                                // list.
                                Text(num(CalMonths.ymd(kind, day).third), style = txt(15f, if (picked) 700 else 500, color))
                            }
                        }
                    }
                }
            }
        }
    }
}
