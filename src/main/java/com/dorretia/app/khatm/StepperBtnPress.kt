/*
 * Drives a hold-to-repeat stepper button. It steps once at once, then starts a repeating job in
 * scope and stores it in the job holder, waits for the press to end, and cancels the job. Each
 * step clamps cur plus sign into 1..max and passes the result to the callback held in set.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun PressGestureScope.stepperBtnPress(
    sign: Int,
    max: Int,
    scope: CoroutineScope,
    set: MutableState<(Int) -> Unit>,
    cur: MutableState<Int>,
    job: MutableState<Job?>,
) {
    // This immediate step means a short tap changes the value exactly once.
    set.value(cur.value.plus(sign).coerceIn(1, max))
    // Keeps stepping while held, speeding up down to one step per 40 ms
    job.value = scope.launch {
        var d = 400L
        while (true) {
            delay(d)
            set.value(cur.value.plus(sign).coerceIn(1, max))
            // The waits run 400, 320, 256, 204, 163 ms and so on, falling to the 40 ms floor on
            // the twelfth wait.
            d = maxOf(40L, (d * 0.8).toLong())
        }
    }
    tryAwaitRelease()
    // tryAwaitRelease returns both when the press is released and when it is cancelled, so the
    // repeating job is cancelled in either case.
    job.value?.cancel(null as kotlinx.coroutines.CancellationException?)
}
