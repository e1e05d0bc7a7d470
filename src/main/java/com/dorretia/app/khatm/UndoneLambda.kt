/*
 * Click handler for the "undone" action, the counterpart of DoneLambda with a different fixed
 * message; like it, it carries no name and passes every captured value straight to act.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import kotlinx.coroutines.CoroutineScope

class UndoneLambda(
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val api: KhatmApi,
    private val khatm: Khatm,
    private val share: Share,
    private val state1: MutableState<Boolean>,
    private val state2: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val message = L("\u0633\u0647\u0645 \u062f\u0648\u0628\u0627\u0631\u0647 \u0646\u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u062f.")
        // A new message is built on every click rather than kept in a field.
        act(scope, state, api, khatm, share, state1, state2, "undone", message)
    }
}
