/*
 * Suspends while the ring value animates to 1 over 1300 ms. chipLoop snaps it to 0 before each
 * launch.
 */
package com.dorretia.app.update

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** One expanding fading ring pulse. */
internal suspend fun pulseRing(ring: Animatable<Float, AnimationVector1D>) {
    ring.animateTo(1f, tween(1300))
}
