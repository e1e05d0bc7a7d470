/*
 * Drives the Animatable to 1 with a 180 ms tween and suspends until that animation ends.
 */
package com.dorretia.app.reader

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private class TgMenuShowAnimation(private val shown: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        shown.animateTo(1f, tween(180))
    }
}
