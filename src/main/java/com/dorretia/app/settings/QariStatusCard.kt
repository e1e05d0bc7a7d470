package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.theme.Palette

/** Card row with the id, or a waiting note while the id is still empty;
 *  the sub line switches once [settingsState] is set. */
internal class QariStatusCard(
    private val palette: Palette,
    private val settingsId: String,
    private val context: Context,
    private val settingsState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // An empty settingsId shows the waiting note in place of the id.
        val status =
            if (settingsId.isEmpty()) {
                L("\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")
            } else {
                // Left-to-right isolate so the id keeps its order inside RTL text.
                "\u2066$settingsId\u2069"
            }
        // The sub line is read from settingsState on each recomposition, so it switches as soon as
        // the flag changes.
        val sub = L(if (settingsState.value) "\u0631\u0648\u0646\u0648\u0634\u062a \u0634\u062f" else "\u0634\u0646\u0627\u0633\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc")
        // The tap passes settingsId even when it is empty.
        InfoRow(
            palette = palette,
            testTag = "pf:aquid",
            icon = PIcons.Id,
            status = status,
            sub = sub,
            color = Color(0xFF8E85EE),
        ) { settingsState.VoicePageInfoAction(context, settingsId) }
    }
}
