/*
 * Snaps an accessibility SetProgress request to a valid step, writes it into the shared progress
 * state and reports the option at that step.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

// accessibility: a11y navigate slider via SetProgress
internal class StepSliderProgressSetter(
    private val stepCount: Int,
    private val onStepSelected: (Long) -> Unit,
    private val options: List<Long>,
    private val progress: MutableState<Float>,
) : (Float) -> Boolean {
    override fun invoke(step: Float): Boolean {
        // Rounds, then clamps to 0..stepCount-1, so 4.6 with five steps becomes 4 and -1 becomes
        // 0.
        val target = step.roundToInt().coerceIn(0, stepCount - 1)
        progress.value = target.toFloat()
        onStepSelected(options[target])
        return true
    }
}
