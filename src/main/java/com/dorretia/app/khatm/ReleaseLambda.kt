/*
 * Click handler that sends the "release" action through act, with a message built from the
 * captured name and a fixed template, and all shared state passed through.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope

class ReleaseLambda(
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
        val message = Ascii.Lf("{0} \u0631\u0647\u0627 \u0634\u062f.", name)
        // state, state1 and state2 are handed to act as they are; this class never reads or writes
        // them.
        act(scope, state, api, khatm, share, state1, state2, "release", message)
    }
}
