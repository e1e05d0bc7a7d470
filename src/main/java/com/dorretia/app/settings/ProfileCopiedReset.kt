package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Ticks the copied flag back after the confirmation pause.
 */
internal suspend fun resetProfileCopied(copied: MutableState<Boolean>) {
                if (copied.value) {
                    // The copied confirmation stays visible for two seconds, then clears.
                    delay(2000L)
                    copied.value = false
                }
}
