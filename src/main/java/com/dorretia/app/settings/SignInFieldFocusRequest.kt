/*
 * Requests focus for a sign-in field, silently dropping any thrown exception.
 */
package com.dorretia.app.settings

import androidx.compose.ui.focus.FocusRequester

internal fun requestSignInFocusQuietly(focus: FocusRequester) {
    try {
        focus.requestFocus()
    } catch (e: Exception) {
    }
}
