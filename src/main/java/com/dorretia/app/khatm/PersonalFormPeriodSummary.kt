/*
 * Shows the largest allowed amount per period, a stepper for the amount per period, and a summary
 * with the number of periods and the plan's last day. The last day is worked out by adding that
 * many periods to the start day number in UTC.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.startup.StartupException

import com.dorretia.app.home.AdhanUiSetter
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import java.util.Calendar
import java.util.TimeZone

import kotlin.ResultKt

import okhttp3.internal.HostnamesKt

class PersonalFormPeriodSummary(
  private val total: Int,
  private val pal: Palette,
  private val started: Boolean,
  private val periods: Int,
  private val unit: MutableState<KUnit>,
  private val period: MutableState<KPeriod>,
  private val per: MutableState<Int>,
  private val start: MutableState<Long>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        val dirty = p2
        // When nothing changed and skipping is allowed, the previous content is kept.
        if ((dirty and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val sMax = Ascii.Lf("\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0645\u0642\u062f\u0627\u0631 \u062f\u0631 \u0647\u0631 \u062f\u0648\u0631\u0647 {0} \u0627\u0633\u062a.", HostnamesKt.num(total))
            val style = HostnamesKt.txt_9LQNqLg(14f, 0f, 400, pal.mute)
            TextKt.`Text__4IGK_g`(sMax, Modifier.fillMaxWidth(1f).padding(top = 10.dp), 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, style, composer,
                48, 0, 65020)
            val kind = ResultKt.kindName(unit.value)
            val sStepper = Ascii.Lf("{0} \u062f\u0631 \u0647\u0631 {1}", kind, ResultKt.periodUnit(period.value))
            val perVal = per.value
            composer.startReplaceGroup(1773701643)
            val invalid = composer.changed(started)
            var onPer = composer.rememberedValue()
            if (invalid || onPer === Composer.Empty) {
                // The per-period change action is cached and rebuilt only when started changes.
                onPer = AdhanUiSetter(started, per, 3)
                composer.updateRememberedValue(onPer)
            }
            composer.endReplaceGroup()
            // total is passed as this stepper's limit, the same figure the text above shows as the
            // largest amount.
            ResultKt.Stepper(pal, sStepper, perVal, total, "kpper", onPer as (Int) -> Unit, composer, 199680)
            val sPeriods = HostnamesKt.num(periods)
            // Advance the start day by the number of periods; the plan ends the day before
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // start is a day number, so multiplying by 86400000 ms gives that day's UTC midnight.
            // Working in UTC keeps the later division back to days from shifting by a local
            // offset.
            calendar.timeInMillis = start.value * 86400000L
            // Ordinals 0 to 3 add days, weeks, months or years. Month and year steps use calendar
            // arithmetic, so their length varies, and any other ordinal throws StartupException.
            when (period.value.ordinal) {
                0 -> calendar.add(Calendar.DATE, periods)
                1 -> calendar.add(Calendar.DATE, periods * 7)
                2 -> calendar.add(Calendar.MONTH, periods)
                3 -> calendar.add(Calendar.YEAR, periods)
                else -> throw StartupException()
            }
            // Integer division turns the end instant back into a day number, and the minus one
            // shows the last day that is still inside the plan. For example, start day 100 with
            // two weekly periods gives day 114, shown as day 113.
            val sSummary = Ascii.Lf("\u062e\u062a\u0645 \u062f\u0631 {0} \u062f\u0648\u0631\u0647 \u062a\u0645\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f. \u067e\u0627\u06cc\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647: {1}", sPeriods, Calendars.dateOnly(Calendars.of(calendar.timeInMillis / 86400000L - 1L)))
            val style1 = HostnamesKt.txt_9LQNqLg(14f, 0f, 600, pal.fg)
            // The "kpsummary" tag lets tests find the summary text.
            TextKt.`Text__4IGK_g`(sSummary, Modifier.fillMaxWidth(1f).padding(horizontal = 16.dp, vertical = 10.dp).testTag("kpsummary"), 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, style1, composer,
                48, 0, 65020)
        }
    }
}
