/*
 * Asks a FocusRequester for focus and discards any exception it throws.
 */
package com.dorretia.app.settings

import androidx.compose.ui.focus.FocusRequester

internal fun requestFocusQuietly(focus: FocusRequester) {
    try {
        focus.requestFocus()
    } catch (e: Exception) {
    }
}
