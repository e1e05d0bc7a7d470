/*
 * Click handler that builds a message from the captured name and runs act with the action
 * "reserve", forwarding scope, api, khatm, share and the three state holders unchanged.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.Lf
import kotlinx.coroutines.CoroutineScope

class ReserveLambda(
    private val name: String,
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val api: KhatmApi,
    private val khatm: Khatm,
    private val share: Share,
    private val state1: MutableState<Boolean>,
    private val state2: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val message = Lf("{0} \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0628\u0631\u062f\u0627\u0634\u062a\u0647 \u0634\u062f.", name)
        // Apart from the message, the action string is the only thing that differs from
        // ReleaseLambda.
        act(scope, state, api, khatm, share, state1, state2, "reserve", message)
    }
}
