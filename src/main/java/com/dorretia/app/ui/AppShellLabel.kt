package com.dorretia.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The label of a dialog's text button, by its slot (the ordinary form of the label slots of the
 * lowered AppShellSlot.kt): cancel, confirm, reset, revoke, confirm sign-in, send report; slot 17
 * and the fallback are muted. Slot 20, the profile's three rows, stands in ProfileScreen.kt.
 */
@Composable
fun AppShellLabel(pal: Palette, slot: Int) {
    val text = when (slot) {
        6 -> "\u062a\u0623\u06cc\u06cc\u062f"
        10 -> "\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc"
        11, 12, 13, 14 -> "\u0644\u063a\u0648"
        16 -> "\u062a\u0623\u06cc\u06cc\u062f \u0648\u0631\u0648\u062f"
        23 -> "\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06af\u0632\u0627\u0631\u0634"
        5, 7, 8, 9, 15, 17, 18, 19, 21, 22 -> "\u0627\u0646\u0635\u0631\u0627\u0641"
        else -> "\u0646\u0647"
    }
    val muted = slot == 17 || slot !in 5..23 || slot == 20
    Text(L(text), style = txt(15f, 0f, 600, if (muted) pal.mute else pal.ac))
}
