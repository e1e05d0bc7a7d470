/*
 * Restart block that replays a call to Group from the settings package, not the khatm KGroup,
 * using the same palette, title, name, role, content, forced changed mask and defaults.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class GroupLambda40(
    private val palette: Palette,
    private val title: String,
    private val name: String,
    private val role: String,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        com.dorretia.app.settings.Group(palette, title, name, role, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}
