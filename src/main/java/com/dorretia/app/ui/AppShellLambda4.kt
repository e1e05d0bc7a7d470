/*
 * Implements a one-argument callback bound to a shared MutableIntState, with behaviour picked by a
 * fixed classId. Most branches store the Int passed as p1 into the state or hand it to setTab.
 * Branch 1 instead ignores p1 and builds the ContentTransform for an animated content switch from
 * the integer held in state. That integer acts as a direction: zero means a plain fade, its sign
 * sets which way content slides, and it is negated in right-to-left layouts.
 */
package com.dorretia.app.ui

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntOffset
import com.dorretia.app.home.StarsLambda2
import com.dorretia.app.reader.REPEAT_TIMES

class AppShellLambda4(
    private val state: MutableIntState,
    private val classId: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val unit = Unit
        when (classId) {
            0 -> {
                // p1 must be an Int, otherwise the cast throws ClassCastException.
                setTab(state, p1 as Int)
                return unit
            }
            1 -> {
                // A direction of 0 only fades; otherwise slide by the signed direction, mirrored in RTL.
                val sign = if (I18n.rtl) -1 else 1
                // For example, state 1 in an RTL layout gives direction -1, which reverses the
                // slide.
                val direction = state.intValue * sign
                val transform: ContentTransform
                if (state.intValue == 0) {
                    val enter = fadeIn(tween(150))
                    val exit = fadeOut(tween(150))
                    transform = ContentTransform(enter, exit)
                } else {
                    // Both slides last 220 ms, but the outgoing fade runs only 160 ms, so old
                    // content is gone before its slide finishes.
                    val slideSpec: TweenSpec<IntOffset> = tween(220)
                    // slideInVertically passes the full content height to the offset lambda. The
                    // lambda forwards it to StarsLambda2 with the direction and mode 1 for
                    // entering, and mode 2 for leaving.
                    val offsetIn = StarsLambda2(direction, 1)
                    val enter = slideInVertically(slideSpec) { offsetIn(it) as Int }
                        .plus(fadeIn(tween(220)))
                    val slideOutSpec: TweenSpec<IntOffset> = tween(220)
                    val offsetOut = StarsLambda2(direction, 2)
                    val exit = slideOutVertically(slideOutSpec) { offsetOut(it) as Int }
                        .plus(fadeOut(tween(160)))
                    transform = ContentTransform(enter, exit)
                }
                // This is the only branch that returns something other than Unit.
                return transform
            }
            2 -> {
                state.intValue = p1 as Int
                return unit
            }
            3 -> {
                state.intValue = p1 as Int
                return unit
            }
            4 -> {
                state.intValue = p1 as Int
                return unit
            }
            5 -> {
                state.intValue = p1 as Int
                return unit
            }
            6 -> {
                state.intValue = p1 as Int
                return unit
            }
            7 -> {
                state.intValue = p1 as Int
                return unit
            }
            8 -> {
                val intValue = p1 as Int
                val repeatTimes = REPEAT_TIMES
                state.intValue = intValue
                return unit
            }
            9 -> {
                val intValue = p1 as Int
                val repeatTimes = REPEAT_TIMES
                state.intValue = intValue
                return unit
            }
            else -> {
                // Any classId above 9, or any negative one, switches tab exactly as branch 0 does.
                setTab(state, p1 as Int)
                return unit
            }
        }
    }
}
