/*
 * Acts as a two-argument function that calls one of two composables again with the stored
 * callback. The first argument is taken as the composer and the second is ignored.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

// Recomposes the language page (kind 0) or the auto-download group.
class CallbackPageRestarter(
    val changed: Int,
    val kind: Int,
    val callback: Function1<Any?, Unit>,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        // Only 0 selects LangPage. Every other kind value, negative ones included, falls through
        // to AutoDlGroup.
        when (kind) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                LangPage(callback, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                AutoDlGroup(callback, composer, updateChangedFlags)
            }
        }
    }
}
