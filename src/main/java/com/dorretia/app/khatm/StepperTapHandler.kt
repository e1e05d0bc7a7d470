/*
 * Pointer-input block for a stepper arrow. It builds a StepperPressHandler with the same fields
 * and passes it to detectTapGestures as onPress, so every press steps once and starts the repeat
 * job held in the shared job state.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class StepperTapHandler(
        private val sign: Int,
        private val max: Int,
        private val scope: CoroutineScope,
        private val set: MutableState<(Int) -> Unit>,
        private val cur: MutableState<Int>,
        private val job: MutableState<Job?>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        val press =
                StepperPressHandler(sign = sign, max = max, scope = scope, set = set, cur = cur, job = job)
        pointerInputScope.detectTapGestures(onPress = press)
    }
}
