/*
 * Shows three picker rows, for kind, start date and period, with dividers between them. Each row
 * displays the current value of unit, start or period. Each row's click action is a
 * PersonalFormSheetAction built from started, the shared sheet holder and an index: 0 for kind, 1
 * for start and 2 for period.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.ExceptionsKt
import kotlin.ResultKt

class PersonalFormKindPicker(
  private val pal: Palette,
  private val started: Boolean,
  private val unit: MutableState<KUnit>,
  private val sheet: MutableState<Boolean>,
  private val start: MutableState<Long>,
  private val period: MutableState<KPeriod>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        val dirty = p2
        // When nothing changed and skipping is allowed, the previous rows are reused.
        if ((dirty and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val kindLabel = Ascii.L("\u0646\u0648\u0639 \u062e\u062a\u0645")
            val kindValue = ResultKt.kindName(unit.value)
            composer.startReplaceGroup(1773650897)
            // Each cached action is keyed only on started. The sheet holder is the same object
            // across recompositions, so its contents do not need to be a key.
            val invalid = composer.changed(started)
            var onKind = composer.rememberedValue()
            if (invalid || onKind === Composer.Empty) {
                // The index 0 is the only thing that tells this action apart from the ones for
                // start (1) and period (2).
                onKind = PersonalFormSheetAction(started, sheet, 0)
                composer.updateRememberedValue(onKind)
            }
            composer.endReplaceGroup()
            ResultKt.Pick(pal, kindLabel, kindValue, "kpunit", onKind as () -> Unit, composer, 3072)
            ExceptionsKt.KDiv(18, 48, 0, composer, pal)
            val startLabel = Ascii.L("\u062a\u0627\u0631\u06cc\u062e \u0634\u0631\u0648\u0639 \u062e\u062a\u0645")
            // start holds a day number, since the period summary multiplies it by 86400000 ms, and
            // here it is turned into a date for display.
            val startValue = Calendars.dateOnly(Calendars.of(start.value))
            composer.startReplaceGroup(1773662994)
            val invalid1 = composer.changed(started)
            var onStart = composer.rememberedValue()
            if (invalid1 || onStart === Composer.Empty) {
                onStart = PersonalFormSheetAction(started, sheet, 1)
                composer.updateRememberedValue(onStart)
            }
            composer.endReplaceGroup()
            // The start row reuses the same sheet holder, with index 1.
            ResultKt.Pick(pal, startLabel, startValue, "kpstart", onStart as () -> Unit, composer, 3072)
            ExceptionsKt.KDiv(18, 48, 0, composer, pal)
            val periodLabel = Ascii.L("\u062f\u0648\u0631\u0647 \u0632\u0645\u0627\u0646\u06cc")
            val periodValue = ResultKt.periodName(period.value)
            composer.startReplaceGroup(1773667699)
            val invalid2 = composer.changed(started)
            var onPeriod = composer.rememberedValue()
            if (invalid2 || onPeriod === Composer.Empty) {
                onPeriod = PersonalFormSheetAction(started, sheet, 2)
                composer.updateRememberedValue(onPeriod)
            }
            composer.endReplaceGroup()
            // The period row is last and has no divider after it.
            ResultKt.Pick(pal, periodLabel, periodValue, "kpperiod", onPeriod as () -> Unit, composer, 3072)
        }
    }
}
