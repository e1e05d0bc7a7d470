/*
 * Shows a round check button that runs save when tapped. Nothing is emitted while changed is
 * false.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable

import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

/**
 * Save button in the profile editor's header; shown only while something has changed.
 */
@Composable
fun EditProfileSaveButton(changed: Boolean, pal: Palette, save: () -> Unit) {
    if (changed) RoundBtn(
        pal,
        PIcons.Check,
        L("ذخیره"),
        "pfsave",
        onClick = save,
    )
}
