/*
 * Keeps one row's palette, texts, checked state, tag and change handler, and replays them with the
 * composer taken from the first argument. Kind 0 goes to OngoingRow and any other value to Check,
 * and both receive the same argument order.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette

// Recomposes an ongoing-notification row (kind 0) or an adhan check row.
class CheckRowRestarter(
    val palette: Palette,
    val title: String,
    val subtitle: String,
    val checked: Boolean,
    val tag: String,
    val onChange: Function1<Any?, Unit>,
    val changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                // changed or 1 sets only bit 0, so 8 becomes 9 and the other flag bits are left as
                // they were.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                OngoingRow(palette, title, subtitle, checked, tag, onChange, composer, updateChangedFlags)
            }
            else -> {
                val composer = p1 as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Check(palette, title, subtitle, checked, tag, onChange, composer, updateChangedFlags)
            }
        }
    }
}
