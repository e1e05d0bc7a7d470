/*
 * Shows a round check button that runs save when tapped. Nothing is emitted while changed is
 * false.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dorretia.app.remind.RemindScreenLambda18
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

/**
 * Save button in the profile editor's header; shown only while something has changed.
 */
@Composable
fun EditProfileSaveButton(changed: Boolean, pal: Palette, save: () -> Unit) {
    if (changed) RoundBtn(
        pal,
        PIcons.Check,
        Ascii.L("ذخیره"),
        "pfsave",
        onClick = remember(save) { RemindScreenLambda18(save, 8) },
    )
}
