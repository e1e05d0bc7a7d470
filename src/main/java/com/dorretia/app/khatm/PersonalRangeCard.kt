/*
 * Draws the range part of a personal plan: two steppers for the first and last item, then a
 * centered line with the selected total. Both steppers take the unit's item count as their upper
 * bound and build their labels from the unit's kind name. Their callbacks are RangeSetter
 * instances over the same from and to states, crossed so that editing one side drags the other
 * along and from never passes to. Neither callback changes anything once started is true.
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
import com.dorretia.app.ui.theme.Palette
import kotlin.ResultKt
import kotlin.io.TextStreamsKt
import kotlin.ranges.RangesKt

class PersonalRangeCard(
    private val g: Palette,
    private val started: Boolean,
    private val total: Int,
    private val unit: MutableState<KUnit>,
    private val from: MutableState<Int>,
    private val to: MutableState<Int>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // When the low bits of $changed report unchanged inputs and the composer allows skipping,
        // the whole card is skipped and the previous UI is kept.
        if ((`$changed` and 0b0011) == 0b0010 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            val fromLabel =
                ResultKt.Lf(
                    "\u0634\u0631\u0648\u0639 \u0627\u0632 {0}",
                    RangesKt.kindName(unit.value),
                )
            val fromValue = from.value
            // The unit's item count is the upper bound for both steppers.
            val fromMax = unit.value.count
            `$composer`.startReplaceGroup(1773674120)
            val fromChanged = `$composer`.changed(started)
            var onFrom = `$composer`.rememberedValue()
            // The callback is rebuilt only on first composition or when started flips, so Stepper
            // gets the same instance on other recompositions but still sees the current lock
            // state. Because ascending is true, setting from to 7 while to is 5 raises to to 7.
            if (fromChanged || onFrom === Composer.Empty) {
                onFrom = RangeSetter(started, from, to, true)
                `$composer`.updateRememberedValue(onFrom)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Stepper(
                g,
                fromLabel,
                fromValue,
                fromMax,
                "kpfrom",
                onFrom as (Int) -> Unit,
                `$composer`,
                199680,
            )
            val toLabel =
                ResultKt.Lf(
                    "\u062a\u0627 {0}",
                    RangesKt.kindName(unit.value),
                )
            val toValue = to.value
            val toMax = unit.value.count
            `$composer`.startReplaceGroup(1773678794)
            val toChanged = `$composer`.changed(started)
            var onTo = `$composer`.rememberedValue()
            // The last item uses the same pattern with the roles crossed: with from at 4, setting
            // to to 2 lowers from to 2.
            if (toChanged || onTo === Composer.Empty) {
                onTo = RangeSetter(started, to, from, false)
                `$composer`.updateRememberedValue(onTo)
            }
            `$composer`.endReplaceGroup()
            RangesKt.Stepper(
                g,
                toLabel,
                toValue,
                toMax,
                "kpto",
                onTo as (Int) -> Unit,
                `$composer`,
                199680,
            )
            // The line shows the total argument formatted by num; it is not computed from from and
            // to here.
            val totalText =
                ResultKt.Lf(
                    "\u0645\u062c\u0645\u0648\u0639 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647: {0}",
                    TextStreamsKt.num(total),
                )
            val style =
                TextStreamsKt.txt_9LQNqLg(
                    15.0f,
                    0.0f,
                    700,
                    g.fg,
                )
            TextKt.Text__4IGK_g(
                totalText,
                Modifier.fillMaxWidth(1.0f).padding(vertical = 10.dp).testTag("kptotal"),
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
                style,
                `$composer`,
                48,
                0,
                65020,
            )
        }
    }
}
