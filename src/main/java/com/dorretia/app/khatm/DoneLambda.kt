/*
 * Click handler for the "done" action: it needs no name, builds its message from fixed text alone,
 * and forwards scope, api, khatm, share and the state holders to act.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import kotlinx.coroutines.CoroutineScope

class DoneLambda(
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val api: KhatmApi,
    private val khatm: Khatm,
    private val share: Share,
    private val state1: MutableState<Boolean>,
    private val state2: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val message = L("\u0642\u0628\u0648\u0644 \u0628\u0627\u0634\u062f.")
        act(scope, state, api, khatm, share, state1, state2, "done", message)
    }
}
