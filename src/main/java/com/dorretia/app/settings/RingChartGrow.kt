/*
 * Eases the ring chart's grow value up to 1 over 700 ms, but only when the chart is ready and has
 * slices.
 */
package com.dorretia.app.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

/** Grow-in: once the chart is ready and has slices, ease 0→1. */
internal suspend fun ringChartGrow(
    ready: Boolean,
    live: ArrayList<*>,
    grow: Animatable<Float, AnimationVector1D>,
) {
    // Once grow has reached 1, later calls do nothing.
    if (ready && live.isNotEmpty() && grow.value < 1f) {
        grow.animateTo(1f, tween(700, easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f)))
    }
}
