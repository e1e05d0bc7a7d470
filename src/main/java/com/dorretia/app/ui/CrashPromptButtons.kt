/*
 * The crash report prompt and its two text buttons. Each is tagged for tests, labelled through
 * L and given a click action remembered per context and file.
 */
package com.dorretia.app.ui

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.dorretia.app.CrashLog
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import java.io.File

// Buttons of the crash report prompt.

@Composable
internal fun CrashSendButton(c: Context, file: File, fState: MutableState<File?>, pal: Palette) {
    // Keyed on c and file only, so a new fState alone reuses the earlier action bound to the old
    // state holder.
    val onClick = remember(c, file) { { CrashLog.share(c, file); closeCrashPrompt(c, file, fState) } }
    TextButton(onClick = onClick, modifier = Modifier.testTag("crashsend"),
        content = { Text(L("ارسال"), color = pal.ac) })
}

@Composable
internal fun CrashDismissButton(c: Context, file: File, fState: MutableState<File?>, pal: Palette) {
    val onClick = remember(c, file) { { closeCrashPrompt(c, file, fState) } }
    TextButton(onClick = onClick, modifier = Modifier.testTag("crashno"),
        content = { Text(L("بستن"), color = pal.mute) })
}

@Composable
fun CrashPrompt() {
    val palette = LocalPalette.current
        val context = LocalContext.current
        // Newest crash log, unless it was already shown
        val pending = remember {
            // listFiles returns null when the crash folder is missing, which means no prompt.
            val newest = File(context.filesDir, "crash").listFiles { f -> f.isFile }
                ?.sortedByDescending { it.lastModified() }
                ?.firstOrNull()
            // Read once per composition; a crash file written later is not picked up until this
            // leaves composition.
            mutableStateOf(
                if (newest != null && context.getSharedPreferences("ayate", 0).getString("ayate:crashSeen", null) != newest.name) newest
                else null
            )
        }

    // Nothing is drawn when there is no unseen crash log.
    val file = pending.value ?: return

        AlertDialog(
            onDismissRequest = { closeCrashPrompt(context, file, pending) },
            confirmButton = { CrashSendButton(context, file, pending, palette) },
            dismissButton = { CrashDismissButton(context, file, pending, palette) },
            title = { AppShellContent(palette, 0) },
            text = { AppShellContent(palette, 27) },
            containerColor = palette.card
        )
}
