/*
 * Replays the QrScanner call with its saved sizes and callbacks when given a Composer; the second
 * argument is unused.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

// Recomposes QrScanner with the captured arguments.
class QrScannerUpdater(
    private val sizeX: Dp,
    private val sizeY: Dp,
    private val onResult: (String) -> Unit,
    private val onClose: () -> Unit,
    private val changed: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The saved mask gets its lowest bit set before passing through updateChangedFlags.
        QrScanner(sizeX, sizeY, onResult, onClose, p1 as Composer, updateChangedFlags(changed or 0b0001))
    }
}
