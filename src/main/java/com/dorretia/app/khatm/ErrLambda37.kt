/*
 * Captures the arguments of one Err call and replays them when Compose restarts that group,
 * passing the same palette, message, retry callback and defaults mask.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class ErrLambda37(
    private val palette: Palette,
    private val message: String,
    private val onRetry: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        Err(palette, message, onRetry, composer, updateChangedFlags(changed or 1), defaults)
    }
}
