/*
 * Replays a Progress call with its stored done and total counts when Compose restarts it.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class ProgressLambda45(
    private val palette: Palette,
    private val done: Int,
    private val total: Int,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Progress takes composer and palette last, after the forced changed mask.
        Progress(done, total, updateChangedFlags(changed or 1), composer, palette)
    }
}
