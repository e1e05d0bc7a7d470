/*
 * Draws the settings for the reminder priority at position index: sound, vibration and sticky
 * switches, then a heading and a picker for the repeat interval. Each control gets a callback
 * remembered against context and index. The switches build it from RemPrioEdit with 1, 2 or 3 and
 * the picker from AgainPick. What the sound and vibration switches show also depends on the global
 * flags in data.cfg.
 */
package com.dorretia.app.remind

import android.content.Context

import androidx.camera.camera2.internal.`CaptureSession$State$EnumUnboxingLocalUtility`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.dorretia.app.reader.AgainPick
import com.dorretia.app.reader.RemPrioEdit
import com.dorretia.app.ui.AppShellKt
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import okhttp3.internal.HostnamesKt

import okio.AsyncTimeout

class SettingsPriorityContent(
    private val pal: Palette,
    private val prio: RemPrio,
    private val data: RemData,
    private val index: Int,
    private val context: Context,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any {
        // Only the composer and change flags are used; the scope receiver p1 is ignored.
        invoke(p2 as ComposerImpl, (p3 as Number).toInt())
        return Unit
    }

    private fun invoke(
        composer: ComposerImpl,
        changed: Int,
    ) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val soundTitle = Ascii.L("صدا")
            val cfg = data.cfg
            // Sound shows as on only when both the priority flag and the global flag are on, so
            // with cfg.snd false the switch reads off whatever prio.snd holds. cfg.snd is also
            // passed to the switch in the slot where the card's global switches pass false.
            val sound = prio.snd && cfg.snd
            val soundKey = `CaptureSession$State$EnumUnboxingLocalUtility`.m(StringBuilder("remp"), index, "snd")
            composer.startReplaceGroup(-471279494)
            // The remember is keyed on index as well as context, so a callback made for one
            // priority is never reused for another.
            val soundChanged = composer.changedInstance(context) or composer.changed(index)
            var onSound = composer.rememberedValue()
            val empty = Composer.Empty
            if (soundChanged || onSound == empty) {
                onSound = RemPrioEdit(index, context, 1)
                composer.updateRememberedValue(onSound)
            }
            composer.end(false)
            AsyncTimeout.Companion.Switch(pal, soundTitle, null, sound, soundKey, cfg.snd, onSound as Function0<*>,
                composer, 384, 0)
            val vibrationTitle = Ascii.L("لرزش")
            val vibration = prio.vib && cfg.vib
            val vibrationKey = `CaptureSession$State$EnumUnboxingLocalUtility`.m(index, "remp", "vib")
            composer.startReplaceGroup(-471274854)
            val vibrationChanged = composer.changedInstance(context) or composer.changed(index)
            var onVibration = composer.rememberedValue()
            if (vibrationChanged || onVibration == empty) {
                onVibration = RemPrioEdit(index, context, 2)
                composer.updateRememberedValue(onVibration)
            }
            composer.end(false)
            AsyncTimeout.Companion.Switch(pal, vibrationTitle, null, vibration, vibrationKey, cfg.vib,
                onVibration as Function0<*>, composer, 384, 0)
            val stickyTitle = Ascii.L("تا انجام شدن بماند")
            val stickySub = Ascii.L("اعلان با کشیدن کنار نمی\u200cرود")
            // Keys embed the index, for example index 2 gives "remp2sticky", so the switches of
            // different priorities stay distinct.
            val stickyKey = "remp" + index + "sticky"
            composer.startReplaceGroup(-471269760)
            val stickyChanged = composer.changedInstance(context) or composer.changed(index)
            var onSticky = composer.rememberedValue()
            if (stickyChanged || onSticky == empty) {
                onSticky = RemPrioEdit(index, context, 3)
                composer.updateRememberedValue(onSticky)
            }
            composer.end(false)
            // Unlike sound and vibration, sticky reads prio.sticky alone, with no global flag.
            AsyncTimeout.Companion.Switch(pal, stickyTitle, stickySub, prio.sticky, stickyKey, false,
                onSticky as Function0<*>, composer, 0, 32)
            val againTitle = Ascii.L("دوباره یادآوری")
            val style = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 500, pal.mute)
            val modifier = OffsetKt.`padding_qDBjuR0$default`(Modifier.Companion, 20f, 8f, 0.0f, 0.0f, 12)
            TextKt.Text__4IGK_g(againTitle, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, style, composer, 48, 0, 65532)
            val againKey = `CaptureSession$State$EnumUnboxingLocalUtility`.m(index, "remp", "again:")
            // each option pairs the stored minute value with its label; 0 means off
            val options = Reminders.AGAIN.map { minutes ->
                Pair(
                    minutes.toString(),
                    if (minutes == 0) Ascii.L("خاموش")
                    else Ascii.Lf("هر {0} دقیقه، سه بار", AppShellKt.fa(minutes)),
                )
            }
            // current uses the same toString form as the option values. A stored 10 matches the
            // option whose first element is "10" when AGAIN contains 10.
            val current = prio.again.toString()
            composer.startReplaceGroup(-471258173)
            val againChanged = composer.changedInstance(context) or composer.changed(index)
            var onAgain = composer.rememberedValue()
            if (againChanged || onAgain == empty) {
                // The picker takes a one-argument callback, remembered against context and index
                // like the switch callbacks.
                onAgain = AgainPick(index, 1, context)
                composer.updateRememberedValue(onAgain)
            }
            composer.end(false)
            AsyncTimeout.Companion.Picks(pal, againKey, options, current, null, onAgain as Function1<*, *>,
                composer, 0, 16)
        }
    }
}
