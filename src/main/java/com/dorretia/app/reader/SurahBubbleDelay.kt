/*
 * Sets the shown flag at once while moving; otherwise clears it after a delay.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class SurahBubbleDelay(val moving: Boolean, val shown: MutableState<Boolean>) {
    suspend operator fun invoke(): Any? {
        if (moving) { shown.value = true; return Unit }
        // Cancelling the coroutine during this wait leaves shown unchanged.
        delay(1200)
        shown.value = false
        return Unit
    }
}
