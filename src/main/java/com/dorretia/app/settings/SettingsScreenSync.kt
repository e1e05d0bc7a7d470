/*
 * Consumes the one-shot SettingsNav request: it returns early when none is pending, otherwise it
 * rebuilds the stack and sets the exit depth before clearing the request.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

/** Applies a pending [SettingsNav] request: rebuilds the settings stack for it and clears it. */
internal fun syncSettingsScreen(
    stack: MutableState<List<String>>,
    exitAt: MutableIntState
) {
    val want = SettingsNav.req ?: return
    stack.value = stackOf(want)
    // Stack depth at which leaving goes to SettingsNav.onExit, or -1 when none is set.
    exitAt.intValue = if (SettingsNav.onExit != null) stack.value.size else -1
    // Clearing the request last makes repeat calls no-ops.
    SettingsNav.req = null
}
