/*
 * Runs Compose tap detection on the given pointer scope, handing only long presses to a
 * ReaderScreenSemanticsAction built from onLong, the coordinates array and 1.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates

internal class VerseCardTapDetector(val onLong: (Float) -> Unit, val at: Array<LayoutCoordinates?>) {
    suspend operator fun invoke(scope: PointerInputScope): Any? {
        scope.detectTapGestures(onLongPress = ReaderScreenSemanticsAction(onLong, at, 1))
        return Unit
    }
}
