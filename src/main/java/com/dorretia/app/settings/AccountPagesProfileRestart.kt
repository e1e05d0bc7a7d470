/*
 * Keeps the palette, model, callback and change mask for one of two composables and replays that
 * call when invoked with a composer, with classId fixed at construction choosing which one.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.account.AccountModel
import com.dorretia.app.ui.theme.Palette

// Recomposes the profile header (classId 0) or the logout dialog with the saved arguments.
internal class AccountPagesProfileRestart(
    private val palette: Palette,
    private val model: AccountModel,
    private val function: Function0<Unit>,
    private val changed: Int,
    private val classId: Int
) : (Any?, Any?) -> Any? {
    /**
     * Any classId other than 0 reaches LogoutDialog, so 1, 5 or -1 all draw the dialog.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = when (classId) {
        // Both branches OR 1 into changed before updateChangedFlags and ignore the second
        // argument.
        0 -> run { val composer = o as ComposerImpl
            ProfileHeader(palette, model, function, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
        else -> run { val composer = o as ComposerImpl
            LogoutDialog(palette, model, function, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
    }
}
