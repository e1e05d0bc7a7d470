/*
 * Provides one function object that serves many Compose callbacks: the integer classId, fixed at
 * construction, picks which branch of invoke runs, and the Boolean flag picks the state that
 * branch writes. Most branches cast the argument to a SemanticsConfiguration and set a role,
 * selection, toggle state or a Persian state description for accessibility services. Two branches
 * set GraphicsLayerScope properties, and two build a ContentTransform for AnimatedContent whose
 * states are lists. Both fields are read-only, so showing a changed flag takes a new instance.
 * Every branch returns Unit except the two transition branches, which return the transform.
 */
package com.dorretia.app.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.IntOffset
import kotlin.L

/**
 * Shared lambda for the Adhan UI: semantics blocks, graphics layer blocks and
 * list-change transitions, picked by [classId] and driven by [flag].
 */
class AdhanUiSyntheticLambda0(
    @JvmField val classId: Int,
    @JvmField val flag: Boolean,
) : (Any?) -> Any {

    /**
     * The argument's type must match the branch chosen by classId. A wrong type or a null argument
     * makes the unchecked cast throw, because every cast here targets a non-null type.
     */
    override fun invoke(o: Any?): Any {
        // Any classId outside 0 to 27, including negative values, falls to the else branch, which
        // treats the argument as semantics and writes an on or off description.
        when (classId) {
            0 -> {
                val configuration = o as SemanticsConfiguration
                // Radio-style item: only the selected state gets a spoken description, passed
                // through L as Persian text.
                configuration.role = Role.RadioButton
                configuration.stateDescription = if (flag) L("برگزیده") else ""
                return Unit
            }
            1 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Switch
                // Setting toggleableState as well as the Persian on or off words gives services a
                // machine-readable switch state alongside the spoken text.
                configuration.toggleableState = if (flag) ToggleableState.On else ToggleableState.Off
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            2 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Switch
                // Unlike branch 1, this branch sets no toggleableState, only the role and the
                // spoken description.
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            3 -> {
                // Both initialState and targetState must be Lists, or the casts below throw when
                // the sizes are compared.
                val scope = o as AnimatedContentTransitionScope<*>
                // Items added slide in from one side, items removed from the other
                val grows = (scope.targetState as List<*>).size > (scope.initialState as List<*>).size
                // The direction is -1 when flag is true and 1 otherwise. It goes with an index
                // into StarsSyntheticLambda2, which serves as the offset function for each slide.
                val direction = if (flag) -1 else 1
                // Only the slides use this eased spec, but the fades share the same 220 ms
                // duration, so movement and fading finish together.
                val spec = tween<IntOffset>(durationMillis = 220, easing = FastOutSlowInEasing)
                // For example, going from 2 items to 3 takes indices 3 and 4. Going from 3 to 3,
                // or from 3 to 2, takes 5 and 6, so equal sizes count as not growing.
                return if (grows) {
                    ContentTransform(
                        slideInVertically(spec, StarsSyntheticLambda2(direction, 3)) + fadeIn(animationSpec = tween(220)),
                        slideOutVertically(spec, StarsSyntheticLambda2(direction, 4)) + fadeOut(animationSpec = tween(220)),
                    )
                } else {
                    ContentTransform(
                        slideInVertically(spec, StarsSyntheticLambda2(direction, 5)) + fadeIn(animationSpec = tween(220)),
                        slideOutVertically(spec, StarsSyntheticLambda2(direction, 6)) + fadeOut(animationSpec = tween(220)),
                    )
                }
            }
            // Writes exactly what branch 0 writes.
            4 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.RadioButton
                configuration.stateDescription = if (flag) L("برگزیده") else ""
                return Unit
            }
            5 -> {
                val configuration = o as SemanticsConfiguration
                // Only the selected flag is written here; no role or description is set.
                configuration.selected = flag
                return Unit
            }
            6 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                // Tab role with selection, the same pair that branches 9 and 15 write.
                configuration.role = Role.Tab
                return Unit
            }
            7 -> {
                val scope = o as GraphicsLayerScope
                if (flag) {
                    // The layer is mirrored horizontally only when flag is true. Otherwise scaleX
                    // is not written, and the layer scope keeps whatever value it already holds.
                    scope.scaleX = -1.0f
                }
                return Unit
            }
            8 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                // The order of these two writes does not matter, because they touch separate
                // semantics keys.
                configuration.role = Role.RadioButton
                return Unit
            }
            9 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Tab
                configuration.selected = flag
                return Unit
            }
            10 -> {
                val configuration = o as SemanticsConfiguration
                // The toggle state is only ever On or Off in this branch, never Indeterminate.
                configuration.role = Role.Checkbox
                configuration.toggleableState = if (flag) ToggleableState.On else ToggleableState.Off
                return Unit
            }
            11 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return Unit
            }
            12 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return Unit
            }
            13 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Checkbox
                configuration.toggleableState = if (flag) ToggleableState.On else ToggleableState.Off
                return Unit
            }
            14 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                // Unlike branches 10 and 13, this checkbox reports its state through selected and
                // sets no toggleableState.
                configuration.role = Role.Checkbox
                return Unit
            }
            15 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.Tab
                return Unit
            }
            16 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return Unit
            }
            17 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Switch
                // Same writes as branch 2: a Switch role with a spoken on or off description and
                // no toggleableState.
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            18 -> {
                val configuration = o as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                // The content description is a fixed Persian label, the same for every instance,
                // while selected carries the state.
                configuration.contentDescription = L("رنگ")
                return Unit
            }
            19 -> {
                val configuration = o as SemanticsConfiguration
                // No role is set, only the on or off description; branches 20, 21, 27 and the else
                // branch write the same.
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            20 -> {
                val configuration = o as SemanticsConfiguration
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            21 -> {
                val configuration = o as SemanticsConfiguration
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            22 -> {
                val configuration = o as SemanticsConfiguration
                // When flag is false nothing is written, so this block leaves the node without a
                // state description of its own.
                if (flag) {
                    configuration.stateDescription = L("همیشه نمایش داده می\u200cشود")
                }
                return Unit
            }
            23 -> {
                val scope = o as GraphicsLayerScope
                // A false flag dims the layer to 45 percent opacity, and a true flag keeps it
                // fully opaque.
                scope.alpha = if (flag) 1.0f else 0.45f
                return Unit
            }
            24 -> {
                val configuration = o as SemanticsConfiguration
                // Selection only, matching branch 5.
                configuration.selected = flag
                return Unit
            }
            25 -> {
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.RadioButton
                // Radio role with selection, like branches 8, 11, 12 and 16 with the two writes in
                // the other order.
                configuration.selected = flag
                return Unit
            }
            26 -> {
                val scope = o as AnimatedContentTransitionScope<*>
                // Items added slide in from one side, items removed from the other
                val grows = (scope.targetState as List<*>).size > (scope.initialState as List<*>).size
                // Same logic as branch 3, but with offset indices 9 to 12. A growing list uses 9
                // and 10, and a list of the same or smaller size uses 11 and 12.
                val direction = if (flag) -1 else 1
                val spec = tween<IntOffset>(durationMillis = 220, easing = FastOutSlowInEasing)
                return if (grows) {
                    ContentTransform(
                        slideInVertically(spec, StarsSyntheticLambda2(direction, 9)) + fadeIn(animationSpec = tween(220)),
                        slideOutVertically(spec, StarsSyntheticLambda2(direction, 10)) + fadeOut(animationSpec = tween(220)),
                    )
                } else {
                    ContentTransform(
                        slideInVertically(spec, StarsSyntheticLambda2(direction, 11)) + fadeIn(animationSpec = tween(220)),
                        slideOutVertically(spec, StarsSyntheticLambda2(direction, 12)) + fadeOut(animationSpec = tween(220)),
                    )
                }
            }
            27 -> {
                val configuration = o as SemanticsConfiguration
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
            else -> {
                // The fallback writes the same on or off description as branch 27, so an unlisted
                // classId still reports a state instead of failing.
                val configuration = o as SemanticsConfiguration
                configuration.stateDescription = if (flag) L("روشن") else L("خاموش")
                return Unit
            }
        }
    }
}
