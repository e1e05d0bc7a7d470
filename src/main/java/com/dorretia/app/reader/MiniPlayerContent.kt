/*
 * Keeps a MiniPlayer call's state and its four callbacks so Compose can replay the call when its
 * scope is invalidated.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.ui.theme.Palette

/** Restarts [MiniPlayer] with the captured arguments when its scope recomposes. */
class MiniPlayerContent(
    val palette: Palette,
    val state: PlayState,
    val onPlayPause: () -> Unit,
    val onPrevAyah: () -> Unit,
    val onNextAyah: () -> Unit,
    val onClose: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * p2 is unused; only p1 and the stored mask reach MiniPlayer.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Unlike the button wrappers, this call has no default-argument mask to forward.
        MiniPlayer(this.palette, this.state, this.onPlayPause, this.onPrevAyah, this.onNextAyah, this.onClose, p1, updateChangedFlags(changed or 1));
    }
}
