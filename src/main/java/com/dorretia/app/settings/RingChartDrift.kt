package com.dorretia.app.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

/** Slow linear drift of the ring towards 1 over eight seconds. */
internal suspend fun ringChartDrift(drift: Animatable<Float, AnimationVector1D>) {
    // Suspends for up to eight seconds; cancelling the caller stops the drift.
    drift.animateTo(1f, tween(8000, easing = LinearEasing))
}
