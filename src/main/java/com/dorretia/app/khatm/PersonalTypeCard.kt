/*
 * Draws the three picker rows of a personal plan, for the unit, the start day and the period, with
 * a divider between each pair. Each row shows the current value, and a click runs a FieldTagSetter
 * that writes the row's tag, unit, start or period, into the shared sheet state, so that state
 * names the field being edited. A tag is written only while started is false.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.theme.Palette
import kotlin.ResultKt
import kotlin.io.TextStreamsKt
import kotlin.ranges.RangesKt

class PersonalTypeCard(
    private val g: Palette,
    private val started: Boolean,
    private val unit: MutableState<KUnit>,
    private val sheet: MutableState<String?>,
    private val start: MutableState<Long>,
    private val period: MutableState<KPeriod>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // When $changed marks the inputs unchanged and the composer can skip, the card is skipped.
        if ((`$changed` and 0b0011) == 0b0010 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            // Unit, start and period cannot change once the plan has started.
            val unitLabel = ResultKt.L("\u0646\u0648\u0639 \u062e\u062a\u0645")
            val unitName = RangesKt.kindName(unit.value)
            `$composer`.startReplaceGroup(1773650897)
            val unitChanged = `$composer`.changed(started)
            var onUnit = `$composer`.rememberedValue()
            // Remembered per group and rebuilt only when started changes, so a click after the
            // plan starts runs against the new flag rather than an old one.
            if (unitChanged || onUnit === Composer.Empty) {
                onUnit = FieldTagSetter(started, sheet, "unit")
                `$composer`.updateRememberedValue(onUnit)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Pick(
                g,
                unitLabel,
                unitName,
                "kpunit",
                onUnit as () -> Unit,
                `$composer`,
                (0b0110 shl 9),
            )
            // Divider between rows; the same call separates the start and period rows.
            TextStreamsKt.KDiv(18, 48, 0, `$composer`, g)
            val startLabel = ResultKt.L("\u062a\u0627\u0631\u06cc\u062e \u0634\u0631\u0648\u0639 \u062e\u062a\u0645")
            // start holds a day number, which Calendars turns into date-only text for display.
            val startDate =
                Calendars.dateOnly(
                    Calendars.of(start.value),
                )
            `$composer`.startReplaceGroup(1773662994)
            val startChanged = `$composer`.changed(started)
            var onStart = `$composer`.rememberedValue()
            if (startChanged || onStart === Composer.Empty) {
                onStart = FieldTagSetter(started, sheet, "start")
                `$composer`.updateRememberedValue(onStart)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Pick(
                g,
                startLabel,
                startDate,
                "kpstart",
                onStart as () -> Unit,
                `$composer`,
                (0b0110 shl 9),
            )
            TextStreamsKt.KDiv(18, 48, 0, `$composer`, g)
            val periodLabel = ResultKt.L("\u062f\u0648\u0631\u0647 \u0632\u0645\u0627\u0646\u06cc")
            // This row shows the period through periodName, while the summary card uses periodUnit
            // for the same value.
            val periodName = RangesKt.periodName(period.value)
            `$composer`.startReplaceGroup(1773667699)
            val periodChanged = `$composer`.changed(started)
            var onPeriod = `$composer`.rememberedValue()
            if (periodChanged || onPeriod === Composer.Empty) {
                onPeriod = FieldTagSetter(started, sheet, "period")
                `$composer`.updateRememberedValue(onPeriod)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Pick(
                g,
                periodLabel,
                periodName,
                "kpperiod",
                onPeriod as () -> Unit,
                `$composer`,
                (0b0110 shl 9),
            )
        }
    }
}
