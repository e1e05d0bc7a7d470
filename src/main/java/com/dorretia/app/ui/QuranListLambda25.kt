/*
 * Re-invokes one of fourteen composables with arguments captured earlier when Compose restarts
 * that call. Every constructor fills three untyped slots (value, hint and onValue) plus the
 * changed mask and class_id. invoke then casts the slots to the types that the branch chosen by
 * class_id needs. The slot names fit only some branches: hint carries a Palette for id 6 and a
 * Member for id 2, and onValue carries a Load in the else branch. A slot whose cast does not match
 * throws ClassCastException at invoke time.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.tracing.Trace
import com.dorretia.app.data.Load
import com.dorretia.app.home.StableClock
import com.dorretia.app.khatm.Member
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.PanelBox
import com.dorretia.app.reader.WhiteBtn
import com.dorretia.app.remind.RemData
import com.dorretia.app.settings.Connected
import com.dorretia.app.settings.Pick
import com.dorretia.app.settings.PickDialog
import com.dorretia.app.settings.QuranPage
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.SoundPage
import com.dorretia.app.settings.TimePage
import com.dorretia.app.ui.theme.Palette
import kotlin.MemberRow
import kotlin.io.SearchField
import kotlin.io.TranslatorPicker
import kotlin.text.RemindScreen
import kotlin.text.SettingsPage

/** Recompose callback shared by several composables; [class_id] selects which one is called again. */
class QuranListLambda25 : Function2<ComposerImpl, Int, Unit> {
    /**
     * General form: the caller gives classId and the three slots in the order value, hint,
     * onValue.
     */
    constructor(changed: Int, classId: Int, value: Any?, hint: Any?, onValue: Any?) {
        class_id = classId
        this.value = value
        this.hint = hint
        this.onValue = onValue
        this.changed = changed
    }

    /**
     * Fixes class_id 9; the model goes into onValue, the title into value and the sound into hint,
     * the positions that branch 9 reads them from.
     */
    constructor(model: SettingsModel, title: String, sound: String, changed: Int) {
        class_id = 9
        onValue = model
        value = title
        hint = sound
        this.changed = changed
    }

    /**
     * Puts target in hint, text in value and onChange in onValue. This layout fits ids 0, 6 and
     * 10, whose branches read a String from value and a one-argument callback from onValue, while
     * hint supplies the hint text, the palette or the model.
     */
    constructor(target: Any?, text: String, onChange: Function1<*, *>, changed: Int, classId: Int) {
        class_id = classId
        hint = target
        value = text
        onValue = onChange
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, force: Int) {
        when (class_id) {
            0 -> {
                // Bit 0 of the stored mask is set before updateChangedFlags; a mask of 0 becomes
                // 1.
                val changedBits = changed or 1
                SearchField(value as String, hint as String, onValue as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            1 -> {
                val changedBits = changed or 1
                StableClock(value as String, hint as TextStyle, onValue as Modifier, composer, updateChangedFlags(changedBits))
            }
            2 -> {
                val changedBits = changed or 1
                MemberRow(value as Palette, hint as Member, onValue as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            3 -> {
                val changedBits = changed or 1
                // In this branch, onValue holds the composable content, which is passed on to
                // PanelBox as a ComposableLambdaImpl.
                PanelBox(value as String, hint as Function0<Unit>, onValue as ComposableLambdaImpl, composer, updateChangedFlags(changedBits))
            }
            4 -> {
                val changedBits = changed or 1
                WhiteBtn(value as String, hint as String, onValue as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            5 -> {
                val changedBits = changed or 1
                TranslatorPicker(value as List<*>, hint as List<*>, onValue as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            6 -> {
                val changedBits = changed or 1
                Trace.VerseLinks(hint as Palette, value as String, onValue as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            7 -> {
                val changedBits = changed or 1
                RemindScreen(value as String, hint as Function0<Unit>, onValue as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            8 -> {
                val changedBits = changed or 1
                SettingsPage(value as Palette, hint as RemData, onValue as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            9 -> {
                val changedBits = changed or 1
                // SoundPage takes the model first, so onValue is read before value and hint.
                SoundPage(onValue as SettingsModel, value as String, hint as String, composer, updateChangedFlags(changedBits))
            }
            10 -> {
                val changedBits = changed or 1
                TimePage(hint as SettingsModel, value as String, onValue as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            11 -> {
                val changedBits = changed or 1
                PickDialog(value as Palette, hint as Pick, onValue as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            12 -> {
                val changedBits = changed or 1
                QuranPage(value as SettingsModel, hint as Library, onValue as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            else -> {
                // Every id from 13 upward, as well as any negative id, ends up here.
                val changedBits = changed or 1
                Connected(value as Palette, hint as List<*>, onValue as Load, composer, updateChangedFlags(changedBits))
            }
        }
    }

    /**
     * Read only by invoke; ids 0 to 12 each have their own branch.
     */
    val class_id: Int
    val value: Any?
    val hint: Any?
    val onValue: Any?
    val changed: Int
}
