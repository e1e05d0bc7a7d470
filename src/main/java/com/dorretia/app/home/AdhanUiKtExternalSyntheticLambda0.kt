/*
 * Supplies one-argument callbacks for Compose UI code: accessibility semantics blocks,
 * graphics-layer blocks and an AnimatedContent transition builder. One class holds an integer
 * selector and a captured Boolean, and invoke switches on the selector to decide both how to treat
 * its argument and what the Boolean controls. Most branches cast the argument to
 * SemanticsConfiguration and write role, selection, toggle state or state text from the Boolean.
 * Two branches change a GraphicsLayerScope, and two build a ContentTransform by comparing list
 * sizes. Both values are fixed at construction, so every call on one instance runs the same branch
 * with the same flag.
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

import com.google.common.base.Ascii

/**
 * Both constructor values are read-only public fields, so Java callers can read them directly;
 * `$r8$classId` picks the branch in invoke and `f$0` is the single Boolean that every branch
 * reacts to.
 */
class AdhanUiKtExternalSyntheticLambda0(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Boolean
) : Function1<Any?, Any?> {

    /**
     * The result is Unit for the semantics and graphics-layer branches and a ContentTransform for
     * branches 3 and 26, so a caller must know which selector it built in order to use the return
     * value.
     */
    override fun invoke(arg: Any?): Any? {
        val empty = ""
        val off = ToggleableState.Off
        val on = ToggleableState.On
        val unit = Unit
        // Copied once into a local so every branch reads the same captured value.
        val flag = `f$0`
        // Selectors outside 0 to 28, including negative ones, fall through to the else branch,
        // which only writes a state description. Several branches have identical bodies (for
        // example 8, 11, 12 and 16), so editing one leaves the others unchanged.
        when (`$r8$classId`) {
            0 -> {
                // The cast throws ClassCastException if the callback is handed anything other than
                // a SemanticsConfiguration; the same holds for every other cast in this method.
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.RadioButton
                // When the flag is false the local empty string is written instead of leaving the
                // property unset, so the node always carries a state description in this branch.
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0628\u0631\u06af\u0632\u06cc\u062f\u0647") else empty
                return unit
            }
            1 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.Switch
                // Toggleable state and text are both derived from the same flag, so they always
                // agree: true gives On plus one label, false gives Off plus the other.
                configuration.toggleableState = if (flag) on else off
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            2 -> {
                val configuration = arg as SemanticsConfiguration
                // Unlike branch 1, no toggleableState is set here, so services see the switch role
                // and state text without a toggle value.
                configuration.role = Role.Switch
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            3 -> {
                // Both the initial and the target state must be Lists, or the casts below throw.
                val scope = arg as AnimatedContentTransitionScope<*>
                // Slide in from below when the list grows, from above when it shrinks
                val grows = (scope.targetState as List<*>).size > (scope.initialState as List<*>).size
                // The flag only flips the sign handed to the offset lambdas: true gives -1 and
                // false gives 1, so one flag mirrors the vertical direction of both the entering
                // and the leaving content.
                val direction = if (flag) -1 else 1
                // The 220 ms slide spec is shared by the enter and exit slides so they stay in
                // step; the fades use their own 220 ms tween with the default easing.
                val spec = tween<IntOffset>(durationMillis = 220, easing = FastOutSlowInEasing)
                val transform: ContentTransform
                // Equal sizes count as not growing. For example, 3 to 4 items takes this branch
                // with selectors 3 and 4, while 3 to 3 or 4 to 3 takes the other branch with
                // selectors 5 and 6.
                if (grows) {
                    transform = ContentTransform(
                        slideInVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 3))
                            .plus(fadeIn(tween(220))),
                        slideOutVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 4))
                            .plus(fadeOut(tween(220)))
                    )
                } else {
                    transform = ContentTransform(
                        slideInVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 5))
                            .plus(fadeIn(tween(220))),
                        slideOutVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 6))
                            .plus(fadeOut(tween(220)))
                    )
                }
                // Returned as Any?, so the caller must cast it back to ContentTransform.
                return transform
            }
            4 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.RadioButton
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0628\u0631\u06af\u0632\u06cc\u062f\u0647") else empty
                return unit
            }
            5 -> {
                val configuration = arg as SemanticsConfiguration
                // Only the selected flag is written; no role is set in this branch, unlike the
                // similar branches that pair it with RadioButton or Tab.
                configuration.selected = flag
                return unit
            }
            6 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.Tab
                return unit
            }
            7 -> {
                val scope = arg as GraphicsLayerScope
                // With the flag false scaleX is left untouched, so the layer keeps whatever scale
                // it had; true sets -1, which mirrors the content horizontally around the layer's
                // pivot.
                if (flag) {
                    scope.scaleX = -1.0f
                }
                return unit
            }
            8 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return unit
            }
            9 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.Tab
                configuration.selected = flag
                return unit
            }
            10 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.Checkbox
                // Same role and toggle mapping as branch 13; both expose only On or Off, never
                // Indeterminate.
                configuration.toggleableState = if (flag) on else off
                return unit
            }
            11 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return unit
            }
            12 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return unit
            }
            13 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.Checkbox
                configuration.toggleableState = if (flag) on else off
                return unit
            }
            14 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.Checkbox
                return unit
            }
            15 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.Tab
                return unit
            }
            16 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                return unit
            }
            17 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.Switch
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            18 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                configuration.role = Role.RadioButton
                // The content description is the same fixed text for every instance in this
                // branch; only selection depends on the flag.
                configuration.contentDescription = Ascii.L("\u0631\u0646\u06af")
                return unit
            }
            19 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            20 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            21 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            22 -> {
                val configuration = arg as SemanticsConfiguration
                // Nothing is written when the flag is false, so no state description comes from
                // this branch in that case.
                if (flag) {
                    configuration.stateDescription =
                        Ascii.L("\u0647\u0645\u06cc\u0634\u0647 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f")
                }
                return unit
            }
            23 -> {
                val scope = arg as GraphicsLayerScope
                // A false flag dims the layer to 0.45 opacity rather than hiding it, so the
                // content stays visible but muted; true restores full opacity.
                scope.alpha = if (flag) 1.0f else 0.45f
                return unit
            }
            24 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.selected = flag
                return unit
            }
            25 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.role = Role.RadioButton
                configuration.selected = flag
                return unit
            }
            26 -> {
                // Same transition logic as branch 3, but it hands selectors 9 to 12 to the offset
                // lambdas instead of 3 to 6, so the two branches can slide by different amounts.
                val scope = arg as AnimatedContentTransitionScope<*>
                // Slide in from below when the list grows, from above when it shrinks
                val grows = (scope.targetState as List<*>).size > (scope.initialState as List<*>).size
                // As in branch 3, true gives -1 and false gives 1 for both the enter and the exit
                // offset.
                val direction = if (flag) -1 else 1
                val spec = tween<IntOffset>(durationMillis = 220, easing = FastOutSlowInEasing)
                val transform: ContentTransform
                if (grows) {
                    transform = ContentTransform(
                        slideInVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 9))
                            .plus(fadeIn(tween(220))),
                        slideOutVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 10))
                            .plus(fadeOut(tween(220)))
                    )
                } else {
                    transform = ContentTransform(
                        slideInVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 11))
                            .plus(fadeIn(tween(220))),
                        slideOutVertically(spec, `StarsKt$$ExternalSyntheticLambda2`(direction, 12))
                            .plus(fadeOut(tween(220)))
                    )
                }
                return transform
            }
            27 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            28 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            else -> {
                // Also reached for every unlisted selector, so a new selector that is not added
                // above silently gets this description-only behaviour instead of failing.
                val configuration = arg as SemanticsConfiguration
                configuration.stateDescription =
                    if (flag) Ascii.L("\u0631\u0648\u0634\u0646") else Ascii.L("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
        }
    }
}
