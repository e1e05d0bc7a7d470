/*
 * Two text buttons for the crash report prompt. Each is tagged for tests, labelled through
 * AppShellContent and given a click action remembered per context and file.
 */
package com.dorretia.app.ui

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.dorretia.app.home.AdhanUiAction
import com.dorretia.app.ui.theme.Palette
import java.io.File

// Buttons of the crash report prompt.

@Composable
internal fun CrashSendButton(c: Context, file: File, fState: MutableState<Any?>, pal: Palette) {
    // Keyed on c and file only, so a new fState alone reuses the earlier action bound to the old
    // state holder.
    val onClick = remember(c, file) { AdhanUiAction(c, file, fState, 29) }
    TextButton(onClick = onClick, modifier = Modifier.testTag("crashsend"),
        content = { AppShellContent(pal, 23) })
}

@Composable
internal fun CrashDismissButton(c: Context, file: File, fState: MutableState<Any?>, pal: Palette) {
    val onClick = remember(c, file) { CrashPromptAction(c, file, fState, 1) }
    TextButton(onClick = onClick, modifier = Modifier.testTag("crashno"),
        content = { AppShellContent(pal, 24) })
}
