/*
 * Coroutine body that requests focus and swallows any Exception, so a failed request does not
 * propagate out of the coroutine.
 */
package com.dorretia.app.settings

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class SettingsRootPageFocus(val focus: FocusRequester) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            focus.requestFocus()
        } catch (e: Exception) {
            // Focus failures are ignored.
        }
    }
}
