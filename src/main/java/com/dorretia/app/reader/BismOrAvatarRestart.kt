/*
 * Re-runs one of two composables with stored arguments when the composer asks for a restart: kind
 * 0 casts subject to Palette and calls Bism, and any other kind casts it to AppUser and calls
 * SiteAvatar.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.account.AppUser
import com.dorretia.app.settings.SiteAvatar
import com.dorretia.app.ui.theme.Palette

// Runs Bism or SiteAvatar again with the arguments of its last call.
class BismOrAvatarRestart(
    @JvmField val subject: Any?,
    @JvmField val value: Int,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (kind) {
            // The stored changed mask, with its lowest bit set, is passed on rather than the flags
            // argument.
            0 -> Bism(subject as Palette, value, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> SiteAvatar(subject as AppUser, value, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
        }
    }
}
