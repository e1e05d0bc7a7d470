/*
 * Shows the account ID in an info row. When the row's onChange fires, it copies the ID to the
 * clipboard and sets the caller-owned st flag, which switches the row's label to its other text.
 * The flag is only ever set to true here, never cleared.
 */
package com.dorretia.app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette

/** Info row with the account ID (or a waiting notice while it is still empty);
 *  its label switches once the ID has been copied. */
@Composable
internal fun ColumnScope.QariPageCard(
    s: Palette,
    qariId: String,
    context: Context,
    st: MutableState<Boolean>,
) {
    // An empty qariId shows a fixed notice instead of the ID. Otherwise the ID is wrapped in
    // U+2066 and U+2069, the left-to-right isolate marks, so neighbouring text direction cannot
    // reorder its characters.
    val name = if (qariId.isEmpty()) L("\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")
    else "\u2066$qariId\u2069"

    // The label is chosen from st.value, so setting the flag recomposes the row with its other
    // label.
    InfoRow(
        s, name,
        L(if (st.value) "\u0631\u0648\u0646\u0648\u0634\u062a \u0634\u062f" else "\u0634\u0646\u0627\u0633\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc"),
        "pf:aquid", PIcons.Id,
        Color(0xFF8E85EE),
        onClick = remember(qariId, context) { {
            // The safe call below skips the copy when no ClipboardManager is returned.
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            // The clip is labelled "id" and holds the raw qariId, without the isolate marks added
            // for display.
            clipboard?.setPrimaryClip(ClipData.newPlainText("id", qariId))
            // The flag is set after the copy attempt, whether or not a clipboard was found.
            st.value = true
        } },
    )

}
