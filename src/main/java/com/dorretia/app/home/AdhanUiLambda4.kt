/*
 * Replays one Calendars.Radio call with the stored palette, enabled state and flags each time it
 * is invoked; p1 must be a ComposerImpl.
 */
package com.dorretia.app.home

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette

class AdhanUiLambda4(
    private val palette: Palette,
    private val enabled: Boolean,
    private val flags: Int,
) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        Calendars.Radio(palette, enabled, p1 as ComposerImpl, AnchoredGroupPath.updateChangedFlags(flags or 0b1))
        return kotlin.Unit
    }
}
