/*
 * Replays a KSwitch call with its stored title, checked state, subtitle, detail, enabled flag and
 * toggle handler when Compose restarts that group.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class KSwitchLambda43(
    private val palette: Palette,
    private val title: String,
    private val checked: Boolean,
    private val subtitle: String,
    private val detail: String,
    private val enabled: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Argument order matters: KSwitch takes checked before subtitle, the reverse of Switch.
        KSwitch(palette, title, checked, subtitle, detail, enabled, onCheckedChange, composer, updateChangedFlags(changed or 1), defaults)
    }
}
