/*
 * Asks the given requester for focus once, when this composable first enters composition.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun NoteSheetFocusEffect(focus: FocusRequester) {
    LaunchedEffect(Unit) {
        // Any exception thrown by the focus request is swallowed, leaving focus unchanged.
        runCatching { focus.requestFocus() }
    }
}
