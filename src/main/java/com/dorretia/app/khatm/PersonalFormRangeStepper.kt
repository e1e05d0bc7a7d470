/*
 * Shows two steppers for the start and end of the chosen range, then a centered line with the
 * selected total. Both steppers take unit.value.count as their limit, so switching the unit
 * changes that limit on the next recomposition. Each stepper's change action is a
 * PersonalFormRangeAction cached per started value and given both range holders.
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

import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.ResultKt

import okhttp3.internal.HostnamesKt

class PersonalFormRangeStepper(
  private val pal: Palette,
  private val started: Boolean,
  private val total: Int,
  private val unit: MutableState<KUnit>,
  private val from: MutableState<Int>,
  private val to: MutableState<Int>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        val dirty = p2
        // When nothing changed and skipping is allowed, the previous content is kept.
        if ((dirty and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val sFrom = Ascii.Lf("\u0634\u0631\u0648\u0639 \u0627\u0632 {0}", ResultKt.kindName(unit.value))
            val fromVal = from.value
            // The unit's count is the limit passed to this stepper, and the "to" stepper gets the
            // same value.
            val unitFrom = unit.value.count
            composer.startReplaceGroup(1773674120)
            val invalid = composer.changed(started)
            var onFrom = composer.rememberedValue()
            if (invalid || onFrom === Composer.Empty) {
                // The holders are passed as (from, to) here and swapped to (to, from) for the end
                // stepper. Each action therefore receives its own end first and the opposite end
                // second, and the last argument tells the two apart.
                onFrom = PersonalFormRangeAction(started, from, to, 0)
                composer.updateRememberedValue(onFrom)
            }
            composer.endReplaceGroup()
            ResultKt.Stepper(pal, sFrom, fromVal, unitFrom, "kpfrom", onFrom as (Int) -> Unit, composer, 199680)
            val sTo = Ascii.Lf("\u062a\u0627 {0}", ResultKt.kindName(unit.value))
            val toVal = to.value
            val unitTo = unit.value.count
            composer.startReplaceGroup(1773678794)
            val invalid1 = composer.changed(started)
            var onTo = composer.rememberedValue()
            if (invalid1 || onTo === Composer.Empty) {
                onTo = PersonalFormRangeAction(started, to, from, 1)
                composer.updateRememberedValue(onTo)
            }
            composer.endReplaceGroup()
            ResultKt.Stepper(pal, sTo, toVal, unitTo, "kpto", onTo as (Int) -> Unit, composer, 199680)
            // total comes from the caller and is not derived from from and to here, so this line
            // changes only when the parent passes a new total.
            val sTotal = Ascii.Lf("\u0645\u062c\u0645\u0648\u0639 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647: {0}", HostnamesKt.num(total))
            val style = HostnamesKt.txt_9LQNqLg(15f, 0f, 700, pal.fg)
            // The "kptotal" tag lets tests find this text.
            TextKt.`Text__4IGK_g`(sTotal, Modifier.fillMaxWidth(1f).padding(vertical = 10.dp).testTag("kptotal"), 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, style, composer,
                48, 0, 65020)
        }
    }
}
