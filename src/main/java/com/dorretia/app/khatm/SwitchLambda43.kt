/*
 * Replays a Switch call whose handler is a plain click callback taking no value, unlike KSwitch,
 * whose handler receives a Boolean.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class SwitchLambda43(
    private val palette: Palette,
    private val title: String,
    private val subtitle: String,
    private val checked: Boolean,
    private val detail: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Subtitle precedes checked here; swapping the two would not compile, since their types
        // differ.
        Switch(palette, title, subtitle, checked, detail, enabled, onClick, composer, updateChangedFlags(changed or 1), defaults)
    }
}
