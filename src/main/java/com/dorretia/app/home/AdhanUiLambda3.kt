/*
 * Stores the arguments of one row call and replays that call when it is invoked as a two-argument
 * function. The classId chosen at construction decides which row function runs. The untyped first,
 * second and callback fields are cast to the types that branch needs, so a mismatched value fails
 * with ClassCastException only at invoke time. p1 must be a ComposerImpl.
 */
package com.dorretia.app.home

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.adhan.Voice
import com.dorretia.app.settings.Sw
import com.dorretia.app.settings.SwitchRow
import com.dorretia.app.ui.theme.Palette

class AdhanUiLambda3(
    private val classId: Int,
    private val palette: Palette,
    private val first: Any?,
    private val enabled: Boolean,
    private val second: Any?,
    private val callback: Function<*>?,
    private val flags: Int,
) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        // Any classId other than 0, 1 or 2, including a negative one, falls to SwitchRow in the
        // else branch.
        when (classId) {
            0 -> {
                // Branch 0 needs first as a Voice, second as a VoicePreview and a no-argument
                // callback. The value passed to updateChangedFlags always has its lowest bit set.
                Calendars.VoiceRow(palette, first as Voice, enabled, second as VoicePreview, callback as kotlin.jvm.functions.Function0<kotlin.Unit>, p1 as ComposerImpl, AnchoredGroupPath.updateChangedFlags(flags or 0b1))
                return kotlin.Unit
            }

            1 -> {
                // Branches 1, 2 and the default all take the same arguments, two Strings and a
                // Boolean callback, and differ only in the function they call.
                Calendars.SwitchRow(
                    palette,
                    first as String,
                    enabled,
                    second as String,
                    callback as kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>,
                    p1 as ComposerImpl,
                    AnchoredGroupPath.updateChangedFlags(flags or 0b1),
                )
                return kotlin.Unit
            }

            2 -> {
                Sw(palette, first as String, enabled, second as String, callback as kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>, p1 as ComposerImpl, AnchoredGroupPath.updateChangedFlags(flags or 0b1))
                return kotlin.Unit
            }

            else -> {
                SwitchRow(palette, first as String, enabled, second as String, callback as kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>, p1 as ComposerImpl, AnchoredGroupPath.updateChangedFlags(flags or 0b1))
                return kotlin.Unit
            }
        }
    }
}
