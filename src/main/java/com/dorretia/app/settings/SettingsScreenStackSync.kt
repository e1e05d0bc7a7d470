/*
 * Consumes a pending SettingsNav request once: it rebuilds the stack and sets exitAt to its size
 * if onExit exists, else -1.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private suspend fun settingsScreenStackSync(stack: MutableState<List<String>>, exitAt: MutableIntState) {
    SettingsNav.req?.let { p ->
        stack.value = stackOf(p); exitAt.intValue = if (SettingsNav.onExit != null) stack.value.size else -1; SettingsNav.req = null
    }
}
