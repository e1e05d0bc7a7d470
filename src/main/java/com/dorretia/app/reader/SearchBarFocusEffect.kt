/*
 * Requests focus on the given requester and swallows any exception the request throws.
 */
package com.dorretia.app.reader

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class SearchBarFocusEffect(private val focus: FocusRequester) {
    suspend fun CoroutineScope.invoke() {
        runCatching { focus.requestFocus() }
    }
}
