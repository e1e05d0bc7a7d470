package com.dorretia.app.khatm

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Press-and-hold repeat for a single stepper arrow: one step on press, then
// after 400 ms repeated steps, each wait shortened to 80% (at least 40 ms),
// until the press is released.
class StepperPressHandler(
        private val sign: Int,
        private val max: Int,
        private val scope: CoroutineScope,
        private val set: MutableState<(Int) -> Unit>,
        private val cur: MutableState<Int>,
        private val job: MutableState<Job?>
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(pressScope: PressGestureScope, offset: Offset) {
        // Each step reads cur again, so repeats advance only because set writes back into cur.
        val step = {
            set.value((cur.value + sign).coerceIn(1, max))
        }
        step()
        // The job is kept in shared state so the repeat loop can be cancelled once the press ends.
        job.value =
                scope.launch {
                    var delayMs = 400L
                    delay(delayMs)
                    while (true) {
                        step()
                        // Waits shrink as 400, 320, 256, 204, 163 ms and so on, truncating each
                        // time, and bottom out at 40 ms.
                        delayMs = Math.max(40L, (delayMs * 0.8).toLong())
                        delay(delayMs)
                    }
                }
        // The job is cancelled whether the press is released or cancelled, since tryAwaitRelease
        // returns in both cases.
        pressScope.tryAwaitRelease()
        job.value?.cancel()
    }
}
