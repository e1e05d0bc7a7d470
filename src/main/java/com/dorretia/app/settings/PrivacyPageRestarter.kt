/*
 * Calls PrivacyPage again with the stored enabled flag. The updated flag word goes first and the
 * composer, taken from the first argument, second.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

// Recomposes the privacy page.
class PrivacyPageRestarter(
    val changed: Int,
    val enabled: Boolean,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        PrivacyPage(AnchoredGroupPath.updateChangedFlags(changed or 1), composer, enabled)
    }
}
