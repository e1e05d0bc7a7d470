/*
 * Describes the step slider to accessibility services as a labelled progress range whose state
 * text is the selected option. When the slider is enabled, it also lets those services change the
 * value through a StepSliderProgressSetter. That setter shares the same progress state and
 * callback.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.stateDescription
import kotlin.math.roundToInt

// a11y slider pattern via semantics
internal class StepSliderSemantics(
    private val contentDescription: String,
    private val options: List<Long>,
    private val stepCount: Int,
    private val isEnabled: Boolean,
    private val progress: MutableState<Float>,
    private val onStepSelected: (Long) -> Unit,
) : (SemanticsConfiguration) -> Unit {
    override fun invoke(configuration: SemanticsConfiguration) {
        configuration.contentDescription = contentDescription
        // The progress value is rounded to pick the described option, so it must round to a valid
        // index of options.
        configuration.stateDescription = options[progress.value.roundToInt()].shortSize()
        // The range is 0 to stepCount-1, with stepCount-2 discrete values between the ends; five
        // steps give 0..4 with 3 values in between.
        configuration.progressBarRangeInfo =
            ProgressBarRangeInfo(progress.value, 0f..(stepCount - 1).toFloat(), stepCount - 2)
        // A disabled slider exposes no SetProgress action, so services can read the value but not
        // change it.
        if (isEnabled) {
            configuration[SemanticsActions.SetProgress] =
                AccessibilityAction(null, StepSliderProgressSetter(stepCount, onStepSelected, options, progress))
        }
    }
}
