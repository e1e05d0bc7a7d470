package com.dorretia.app.update

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Repeats a ring pulse with a double bob, resting 1.2 s between cycles; does nothing when [still]. */
internal suspend fun CoroutineScope.chipLoop(
    still: Boolean,
    ring: Animatable<Float, AnimationVector1D>,
    bob: Animatable<Float, AnimationVector1D>,
) {
    if (still) return
    while (true) {
        // Ring pulse and bob run together.
        ring.snapTo(0f)
        // This is launched rather than awaited, so the 1300 ms ring overlaps the two bobs, which
        // take 1120 ms.
        launch { pulseRing(ring) }
        repeat(2) {
            bob.animateTo(1f, tween(280))
            bob.animateTo(0f, tween(280))
        }
        // One cycle is about 2320 ms: 1120 ms of bobbing plus this rest. The loop stops only on
        // cancellation.
        delay(1200)
    }
}
