/*
 * Replays a KButton call with its stored text, icon, enabled and primary flags and click handler
 * when Compose restarts that group, forcing the rerun through the low bit of the changed mask.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class KButtonLambda49(
    private val palette: Palette,
    private val text: String,
    private val icon: String,
    private val enabled: Boolean,
    private val primary: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        KButton(palette, text, icon, enabled, primary, onClick, composer, updateChangedFlags(changed or 1), defaults)
    }
}
