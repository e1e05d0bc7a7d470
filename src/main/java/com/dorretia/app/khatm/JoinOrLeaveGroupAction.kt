/*
 * Wraps a group join or leave request as a no-argument callback: each invocation launches a new
 * coroutine in the given scope, which passes the stored api, string, callback and state to
 * joinGroup or leaveGroup.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class JoinOrLeaveGroupAction(
    private val scope: CoroutineScope,
    private val api: KhatmApi,
    private val s: String,
    private val function: () -> Unit,
    private val state: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        // Only kind 0 joins; every other value, including negative ones, leaves.
        when (kind) {
            0 -> scope.launch {
                joinGroup(api, s, function, state)
            }
            else -> scope.launch {
                leaveGroup(api, s, function, state)
            }
        }
    }
}
