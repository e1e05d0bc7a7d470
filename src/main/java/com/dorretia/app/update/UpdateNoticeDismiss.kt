package com.dorretia.app.update

import androidx.compose.animation.core.MutableTransitionState

import kotlinx.coroutines.delay

/** Start the 8-second auto-dismiss timer for this notice. */
internal suspend fun dismissNotice(bar: MutableTransitionState<Boolean>) {
    delay(8_000)
    // This is skipped if the coroutine is cancelled within 8 s. Setting false starts the hide
    // transition.
    bar.targetState = false
}
