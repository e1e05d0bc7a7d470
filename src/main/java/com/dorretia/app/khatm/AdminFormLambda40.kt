/*
 * Replays an AdminForm call with its stored api, title, member, flags and completion callback when
 * Compose restarts it.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class AdminFormLambda40(
    private val palette: Palette,
    private val api: KhatmApi,
    private val title: String,
    private val member: Member,
    private val flags: Int,
    private val onDone: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // AdminForm takes no defaults mask, so only the forced changed mask follows the composer.
        AdminForm(palette, api, title, member, flags, onDone, composer, updateChangedFlags(changed or 1))
    }
}
