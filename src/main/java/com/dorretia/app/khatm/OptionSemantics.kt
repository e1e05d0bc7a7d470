package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

// Accessibility for a stepper arrow: announced as a button with the given
// description, and its click action performs one step.
class OptionSemantics(
    private val description: String,
    private val sign: Int,
    private val max: Int,
    private val set: MutableState<(Int) -> Unit>,
    private val cur: MutableState<Int>,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
        receiver.contentDescription = description
        // The label is null, so no custom click label is set. The action always returns true, so
        // each activation is reported as handled, even when the value is already at a bound.
        receiver[SemanticsActions.OnClick] = AccessibilityAction(null, StepperIncrement(sign, max, set, cur))
    }
}
