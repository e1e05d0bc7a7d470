package com.dorretia.app.update

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * When still is true, no animation runs and bob keeps its current value.
 */
private suspend fun pulse(still: Boolean, bob: Animatable<Float, AnimationVector1D>) {
    if (still) return
    // Three bobs of 320 ms up and 320 ms down, about 1.92 s in all.
    repeat(3) { bob.animateTo(1f, tween(320)); bob.animateTo(0f, tween(320)) }
}
