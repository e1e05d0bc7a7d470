/*
 * Builds the screen-reader view of the step slider from the shared pos state. It gives the label,
 * the size text of the nearest item and a range from 0 to steps - 1. When the slider is enabled,
 * it also adds a set-progress action that moves pos and reports the chosen item.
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

/** Semantics of the step slider: label, current size, range and, when enabled, a set-progress action. */
class StepSliderAccessibility(
    private val label: String,
    private val items: List<Long>,
    private val steps: Int,
    private val enabled: Boolean,
    private val pos: MutableState<Float>,
    private val onChange: Function1<Long, Unit>,
) : Function1<SemanticsConfiguration, Unit> {

    override fun invoke(config: SemanticsConfiguration) {
        config.contentDescription = label
        // Because pos is rounded to an index, it must stay within the indices of items.
        config.stateDescription = shortSize(items[pos.value.roundToInt()])
        // Only the stops between the two ends are counted, hence steps - 2. For example, 5 steps
        // give the range 0..4 with 3 inner stops.
        config.progressBarRangeInfo = ProgressBarRangeInfo(
            current = pos.value,
            range = 0f..(steps - 1).toFloat(),
            steps = steps - 2,
        )
        if (enabled) {
            // The action rounds the value, clamps it to 0..steps-1, writes it to pos and passes
            // items at that index to onChange.
            config[SemanticsActions.SetProgress] =
                AccessibilityAction(null, StepSliderValueChange(steps, onChange, items, pos))
        }
    }

}
