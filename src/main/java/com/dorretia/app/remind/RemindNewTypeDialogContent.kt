/*
 * Supplies composable dialog bodies picked by classId: an invite action row for 1, and otherwise a
 * text button labelled through AppShellLabel. Each body is handed onClose.
 */
package com.dorretia.app.remind

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dorretia.app.contacts.ActionRow
import com.dorretia.app.contacts.CIcons
import com.dorretia.app.ui.AppShellLabel
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette

/**
 * The shorter overload always picks branch 1, the invite row.
 */
fun RemindNewTypeDialogContent(pal: Palette, onClose: () -> Unit): @Composable () -> Unit =
    RemindNewTypeDialogContent(1, pal, onClose)

fun RemindNewTypeDialogContent(classId: Int, pal: Palette, onClose: () -> Unit): @Composable () -> Unit = {
    when (classId) {
        0 -> {
            TextButton(onClick = onClose) { AppShellLabel(pal, 6) }
        }

        1 -> {
            ActionRow(pal, CIcons.AddPerson, Color(0xFF3E9DED), L("دعوت از دوستان"), "cinvite", onClose)
        }

        else -> {
            // Any classId other than 0 and 1, including negative ones, lands here.
            TextButton(onClick = onClose) { AppShellLabel(pal, 20) }
        }
    }
}
