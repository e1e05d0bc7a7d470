/*
 * Shows two global switches bound to data.cfg.snd and data.cfg.vib, each tap handing off to a
 * RemindStore toggle with no local state.
 */
package com.dorretia.app.remind

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.col
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

@Composable
internal fun ColumnScope.RemindSwitchesCard(palette: Palette, data: RemData, context: Context) {
    // These global flags also gate the per-priority switches in RemindPriorityCard, which show on
    // only when both flags are true.
    Switch(
        palette,
        L("\u0635\u062f\u0627\u06cc \u06cc\u0627\u062f\u0622\u0648\u0631\u0647\u0627"),
        null,
        data.cfg.snd,
        "remsnd"
    ) { RemindStore.toggleSound(context) }
    Switch(
        palette,
        L("\u0644\u0631\u0632\u0634 \u06cc\u0627\u062f\u0622\u0648\u0631\u0647\u0627"),
        null,
        data.cfg.vib,
        "remvib"
    ) { RemindStore.toggleVibration(context) }
}
