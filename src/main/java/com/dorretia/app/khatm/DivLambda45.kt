/*
 * Replays a KDiv call with its stored Int title, defaults mask and palette when Compose restarts
 * it.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class DivLambda45(
    private val palette: Palette,
    private val title: Int,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // KDiv, like Progress, receives composer and palette after the masks.
        KDiv(title, updateChangedFlags(changed or 1), defaults, composer, palette)
    }
}
