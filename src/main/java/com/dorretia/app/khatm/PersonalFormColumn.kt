/*
 * Lays out the personal khatm form as a column of cards, then an optional note and a save button.
 * Each card hosts a separate content class, and all of them get the same caller-owned MutableState
 * holders, so an edit in one card shows in the others on the next recomposition. The save action
 * starts from initial, or from fresh values when there is none. It copies the form state over that
 * record, stores it with TuplesKt.put, updates RemindStore and passes the id to onSaved.
 */
package com.dorretia.app.khatm

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.`Density$_CC`
import androidx.compose.ui.unit.dp

import com.dorretia.app.Graph
import com.dorretia.app.reader.VerseInfoItemContent
import com.dorretia.app.remind.RemindEditorSlot
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.RemindUpdate
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import java.util.UUID

import kotlin.ExceptionsKt
import kotlin.ResultKt
import kotlin.TuplesKt

import okhttp3.internal.HostnamesKt

class PersonalFormColumn(
  private val pal: Palette,
  private val started: Boolean,
  private val initial: Personal?,
  private val context: Context,
  private val onSaved: (String) -> Unit,
  private val title: MutableState<String>,
  private val unit: MutableState<KUnit>,
  private val sheet: MutableState<Boolean>,
  private val start: MutableState<Long>,
  private val period: MutableState<KPeriod>,
  private val total: Int,
  private val from: MutableState<Int>,
  private val to: MutableState<Int>,
  private val periods: Int,
  private val per: MutableState<Int>,
  private val remind: MutableState<Boolean>,
  private val remindAt: MutableState<Int>,
  private val intention: MutableState<String>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        val composer = p2 as ComposerImpl
        val dirty = p3
        // When p3's change flags show no input changed and the composer allows skipping, the whole
        // column is skipped and the previous output is kept.
        if ((dirty and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val titleLabel = `Density$_CC`.m(Modifier, 8, composer, "عنوان ختم")
            // The integer passed to rememberComposableLambda is a fixed key for each card, so its
            // content keeps the same identity across recompositions.
            ResultKt.Card(pal, titleLabel, ThreadMap_jvmKt.rememberComposableLambda(-200846980, RemindEditorSlot(pal, title, 2), composer), composer, 384)

            // The kind, start and period pickers all receive the same sheet holder, so each of
            // them works through that one shared flag.
            ResultKt.Card(pal, null, ThreadMap_jvmKt.rememberComposableLambda(
                1364208755,
                PersonalFormKindPicker(pal, started, unit, sheet, start, period),
                composer,
            ), composer, 432)

            ResultKt.Card(pal, Ascii.L("\u0628\u0627\u0632\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631"), ThreadMap_jvmKt.rememberComposableLambda(
                853196596,
                PersonalFormRangeStepper(pal, started, total, unit, from, to),
                composer,
            ), composer, 384)

            // This card's heading is built from period.value, so it changes whenever the period
            // changes.
            ResultKt.Card(pal, Ascii.Lf("\u0645\u0642\u062f\u0627\u0631 \u062f\u0631 \u0647\u0631 {0}", ResultKt.periodUnit(period.value)), ThreadMap_jvmKt.rememberComposableLambda(
                342184437,
                PersonalFormPeriodSummary(total, pal, started, periods, unit, period, per, start),
                composer,
            ), composer, 384)

            ResultKt.Card(pal, null, ThreadMap_jvmKt.rememberComposableLambda(
                -168827722,
                VerseInfoItemContent(pal, context, remind, remindAt),
                composer,
            ), composer, 432)

            ResultKt.Card(pal, Ascii.L("\u0646\u06cc\u062a (\u0627\u062e\u062a\u06cc\u0627\u0631\u06cc)"), ThreadMap_jvmKt.rememberComposableLambda(-679839881, RemindEditorSlot(pal, intention, 3), composer), composer, 384)

            // The conditional note sits inside its own replace group, so the slots that follow
            // keep the same positions whether or not started is true.
            composer.startReplaceGroup(1368652619)
            if (started) {
                // Explains which fields stay editable once the plan has started
                val note = Ascii.L("\u0627\u06cc\u0646 \u062e\u062a\u0645 \u0622\u063a\u0627\u0632 \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u0646\u0648\u0639\u060c \u0628\u0627\u0632\u0647\u060c \u0622\u063a\u0627\u0632 \u0648 \u0645\u0642\u062f\u0627\u0631 \u062f\u06cc\u06af\u0631 \u0639\u0648\u0636 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f. \u0646\u0627\u0645\u060c \u0646\u06cc\u062a \u0648 \u06cc\u0627\u062f\u0622\u0648\u0631 \u0647\u0645\u0686\u0646\u0627\u0646 \u0639\u0648\u0636 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.")
                val style = HostnamesKt.txt_9LQNqLg(13f, 19f, 400, pal.mute)
                TextKt.`Text__4IGK_g`(note, Modifier.padding(horizontal = 22.dp, vertical = 6.dp), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
            }
            composer.endReplaceGroup()
            // The button label has one value for a new plan (initial is null) and another for
            // editing an existing plan.
            val s = Ascii.L(if (initial == null) "\u062a\u0623\u06cc\u06cc\u062f" else "\u0630\u062e\u06cc\u0631\u0647")
            // A title that is empty or only whitespace keeps the button disabled.
            val enabled = !title.value.isBlank()
            composer.startReplaceGroup(1368664823)
            // The save lambda is rebuilt only when initial, context or onSaved change. The
            // MutableState holders are captured by reference, so the cached lambda still reads
            // their current values at click time.
            val invalid = composer.changed(initial) or composer.changedInstance(context) or composer.changed(onSaved)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                // The title is trimmed and cut to 100 characters, and the intention to 300. The
                // mask is kept only if the unit did not change; otherwise it becomes a run of '0'
                // as long as the new unit's count, so a count of 30 gives thirty zeros. The
                // reminder key is "kh:" plus the first 36 characters of the id.
                val save: () -> Unit = {
                        val old = initial ?: run {
                            val n = Graph.clock()
                            // A new plan gets a random UUID and the current Graph.clock time. The
                            // copy below overwrites the form-backed fields, so only the values it
                            // does not name survive from these defaults.
                            Personal(UUID.randomUUID().toString(), title.value.trim().take(100), unit.value, "0".repeat(unit.value.count), n, intention.value.trim().take(300), null, 1,
                                unit.value.count,
                                // day number of the creation time
                                Math.floorDiv(n, 86400000L), KPeriod.Day, 1, false, 1260)
                        }
                        val p = old.copy(
                            title = title.value.trim().take(100),
                            unit = unit.value,
                            mask = if (old.unit == unit.value) old.mask else "0".repeat(unit.value.count),
                            intention = intention.value.trim().take(300),
                            from = from.value,
                            to = to.value,
                            start = start.value,
                            period = period.value,
                            per = per.value,
                            remind = remind.value,
                            remindAt = remindAt.value,
                        )
                        TuplesKt.put(context, p)
                        val dl = Graph.clock()
                        val kh = "kh" + ":" + p.id.take(36)
                        RemindStore.update(context, RemindUpdate(1, dl, p, kh))
                        onSaved(p.id)
                    }
                remembered = save
                // The lambda is stored in the remember slot, so later recompositions reuse it
                // until one of the keys above changes.
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            ExceptionsKt.KButton(pal, s, "kpcreate", enabled, false, remembered as () -> Unit, composer, 384, 16)
            OffsetKt.Spacer(composer, Modifier.height(24.dp))
        }
    }
}
