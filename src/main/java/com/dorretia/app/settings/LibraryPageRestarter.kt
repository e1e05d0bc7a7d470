/*
 * Replays a page call with the stored model and library, casting the first argument to
 * ComposerImpl and setting bit 0 of changed. Kind 0 calls TranslatorsPage and any other kind calls
 * ReciterPage, while the second argument is ignored.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.quran.Library

// Recomposes the translators page (kind 0) or the reciter page.
class LibraryPageRestarter(
    val model: SettingsModel,
    val library: Library,
    val changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        // A kind of 1, 2 or -1 all reach ReciterPage.
        when (kind) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                TranslatorsPage(model, library, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                ReciterPage(model, library, composer, updateChangedFlags)
            }
        }
    }
}
