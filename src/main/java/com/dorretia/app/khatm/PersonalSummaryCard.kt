/*
 * Draws the pace and end-date part of a personal plan: a line giving total as the cap per period,
 * a stepper for how many items go in each period, and a line with the period count and the plan's
 * last day. The stepper's upper bound is total, and its callback is a PageSetter built from
 * started and the per state. The last day comes from the start day number, the period kind and
 * periods, all worked out in UTC.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.startup.StartupException
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.PageSetter
import com.dorretia.app.ui.theme.Palette
import java.util.Calendar
import java.util.TimeZone
import kotlin.ResultKt
import kotlin.io.TextStreamsKt
import kotlin.ranges.RangesKt

class PersonalSummaryCard(
    private val total: Int,
    private val g: Palette,
    private val started: Boolean,
    private val periods: Int,
    private val unit: MutableState<KUnit>,
    private val period: MutableState<KPeriod>,
    private val per: MutableState<Int>,
    private val start: MutableState<Long>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // When $changed reports unchanged inputs and the composer can skip, the card is skipped as
        // a unit.
        if ((`$changed` and 0b0011) == 0b0010 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            val limitText =
                ResultKt.Lf(
                    "\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0645\u0642\u062f\u0627\u0631 \u062f\u0631 \u0647\u0631 \u062f\u0648\u0631\u0647 {0} \u0627\u0633\u062a.",
                    TextStreamsKt.num(total),
                )
            val limitStyle =
                TextStreamsKt.txt_9LQNqLg(
                    14.0f,
                    0.0f,
                    400,
                    g.mute,
                )
            TextKt.Text__4IGK_g(
                limitText,
                Modifier.fillMaxWidth(1.0f).padding(top = 10.dp),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                limitStyle,
                `$composer`,
                48,
                0,
                65020,
            )
            // One template combines the unit's kind name with the period's unit name.
            val perLabel =
                ResultKt.Lf(
                    "{0} \u062f\u0631 \u0647\u0631 {1}",
                    RangesKt.kindName(unit.value),
                    RangesKt.periodUnit(period.value),
                )
            val perValue = per.value
            `$composer`.startReplaceGroup(1773701643)
            val perChanged = `$composer`.changed(started)
            var onPer = `$composer`.rememberedValue()
            // Rebuilt only on first composition or when started changes, so the stepper keeps one
            // callback instance otherwise.
            if (perChanged || onPer === Composer.Empty) {
                onPer = PageSetter(started, per)
                `$composer`.updateRememberedValue(onPer)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Stepper(
                g,
                perLabel,
                perValue,
                total,
                "kpper",
                onPer as (Int) -> Unit,
                `$composer`,
                199680,
            )
            val periodCount = TextStreamsKt.num(periods)
            val startDay = start.value
            val value = period.value
            // Last day: the start day moved forward by `periods` days, weeks, months or years.
            val instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // start holds a day number, so multiplying it by 86 400 000 ms gives midnight UTC of
            // that day; a UTC calendar has no daylight-saving shift to move it off the day
            // boundary.
            instance.timeInMillis = startDay * 86_400_000L
            // Ordinals 0 to 3 step by days, weeks, months and years; any further ordinal throws
            // StartupException and aborts composition. Month and year steps use Calendar.add,
            // which clamps to the last valid day of the target month.
            when (value.ordinal) {
                0 -> instance.add(Calendar.DAY_OF_MONTH, periods)
                1 -> instance.add(Calendar.DAY_OF_MONTH, periods * 7)
                2 -> instance.add(Calendar.MONTH, periods)
                3 -> instance.add(Calendar.YEAR, periods)
                else -> throw StartupException()
            }
            // Dividing back to a day number and subtracting one gives the last included day: start
            // day 10 with ordinal 1 and periods 2 lands on day 24, so day 23 is shown.
            val summaryText =
                ResultKt.Lf(
                    "\u062e\u062a\u0645 \u062f\u0631 {0} \u062f\u0648\u0631\u0647 \u062a\u0645\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f. \u067e\u0627\u06cc\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647: {1}",
                    periodCount,
                    Calendars.dateOnly(Calendars.of(instance.timeInMillis / 86_400_000L - 1L)),
                )
            val summaryStyle =
                TextStreamsKt.txt_9LQNqLg(
                    14.0f,
                    0.0f,
                    600,
                    g.fg,
                )
            TextKt.Text__4IGK_g(
                summaryText,
                Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 10.dp).testTag("kpsummary"),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                summaryStyle,
                `$composer`,
                48,
                0,
                65020,
            )
        }
    }
}
