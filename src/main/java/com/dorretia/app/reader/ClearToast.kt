/*
 * Clears shared toast text a fixed time after it appears.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides a shown toast message after 2.5 seconds.
@Composable
fun ClearToast(toast: MutableState<String?>) {
    // A new message restarts the timer, cancelling the earlier wait.
    LaunchedEffect(toast.value) {
        if (toast.value != null) {
            delay(2500L)
            toast.value = null
        }
    }
}
