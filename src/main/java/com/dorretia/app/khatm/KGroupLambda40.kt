/*
 * Replays a KGroup call with its stored palette, title, name, role and child content whenever
 * Compose restarts that group; the content lambda is passed through unchanged, together with the
 * forced changed mask and defaults.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class KGroupLambda40(
    private val palette: Palette,
    private val title: String,
    private val name: String,
    private val role: String,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        KGroup(palette, title, name, role, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}
