/*
 * Shows the settings of one priority, picked by index: three switches and a repeat picker, each
 * reading prio or data.cfg and passing its change to RemindStore with the same index.
 */
package com.dorretia.app.remind

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.col
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

@Composable
internal fun ColumnScope.RemindPriorityCard(palette: Palette, prio: RemPrio, data: RemData, index: Int, context: Context) {
    // Shown on only when both prio.snd and the global data.cfg.snd are true; the key embeds the
    // index, so index 2 gives remp2snd.
    Switch(
        palette,
        L("\u0635\u062f\u0627"),
        null,
        prio.snd && data.cfg.snd,
        "remp${index}snd",
        data.cfg.snd
    ) { RemindStore.togglePrioSound(context, index) }
    Switch(
        palette,
        L("\u0644\u0631\u0632\u0634"),
        null,
        prio.vib && data.cfg.vib,
        "remp${index}vib",
        data.cfg.vib
    ) { RemindStore.togglePrioVibration(context, index) }
    // The sticky switch reads prio.sticky alone, with no global flag and no sixth argument.
    Switch(
        palette,
        L("\u062a\u0627 \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0646 \u0628\u0645\u0627\u0646\u062f"),
        L("\u0627\u0639\u0644\u0627\u0646 \u0628\u0627 \u06a9\u0634\u06cc\u062f\u0646 \u06a9\u0646\u0627\u0631 \u0646\u0645\u06cc\u200c\u0631\u0648\u062f"),
        prio.sticky,
        "remp${index}sticky"
    ) { RemindStore.togglePrioSticky(context, index) }
    Text(L("\u062f\u0648\u0628\u0627\u0631\u0647 \u06cc\u0627\u062f\u0622\u0648\u0631\u06cc"), style = txt(14f, 0f, 500, palette.mute), modifier = Modifier.padding(start = 20.dp, top = 8.dp))
    // Option ids are the AGAIN values as strings, with 0 labelled apart; the callback parses the
    // pick back with toInt, so picking 10 calls setPrioAgain(context, index, 10).
    Picks(
        palette,
        "remp${index}again:",
        Reminders.AGAIN.map { Pair(it.toString(), if (it == 0) L("\u062e\u0627\u0645\u0648\u0634") else Lf("\u0647\u0631 {0} \u062f\u0642\u06cc\u0642\u0647\u060c \u0633\u0647 \u0628\u0627\u0631", fa(it))) },
        prio.again.toString()
    ) { RemindStore.setPrioAgain(context, index, it.toInt()) }
}
