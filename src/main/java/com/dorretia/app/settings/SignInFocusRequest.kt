/*
 * A suspend block, given a CoroutineScope it never uses, asks the FocusRequester for focus.
 */
package com.dorretia.app.settings

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Requests focus, ignoring any failure. */
internal class SignInFocusRequest(
    private val remember: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only Exception subclasses are caught, so an Error thrown by requestFocus still
        // propagates out of the coroutine.
        try {
            remember.requestFocus()
        } catch (e: Exception) {
        }
    }

}
