/*
 * Renders the body of a dialog for picking the weekdays on which an alert repeats: a heading, a
 * wrapping set of day chips, a hint line and a Done button. The selection lives in the
 * caller-owned MutableState mDelegate, which is handed to AdhanDayChips. The Done button reads
 * mDelegate's current value and passes it to onDone, so the dialog holds no state of its own.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

// ── دیالوگ روزهای هفته ──
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DaysDialogContent(pal: Palette, mDelegate: MutableState<Int>, onDone: (Int) -> Unit) {
    // The clip is applied before background so the card colour fills only the rounded 16dp shape,
    // and the padding after background keeps the 20dp inset inside the coloured area.
    Column(
        Modifier.clip(RoundedCornerShape(16.dp)).background(pal.card).padding(20.dp).testTag("daysdlg"),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Text(L("تکرار هفتگی"), Modifier.semantics { heading() }, style = txt(18f, 0f, 700, pal.fg))
        Spacer(Modifier.height(12.dp))
        // FlowRow wraps the chips onto further lines when they don't fit, with 6dp gaps both
        // across and between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) { AdhanDayChips(mDelegate, pal) }
        Text(
            L("روزهایی را که این هشدار باید پخش شود برگزینید؛ مثلاً یادآور نماز شب فقط شب\u200cهای جمعه، یا اذان ظهر جز روزهای کاری."),
            Modifier.padding(top = 10.dp),
            style = txt(13f, 19f, 400, pal.mute)
        )
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Modifier order matters here. The clip before clickable bounds the ripple to the
            // rounded 8dp shape, and the padding after clickable makes the whole padded area
            // tappable. The Button role makes accessibility services announce this Text as a
            // button.
            Text(
                L("انجام شد"),
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onDone(mDelegate.value) }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
                    .testTag("daysok")
                    .semantics { role = Role.Button },
                style = txt(15f, 0f, 600, pal.ac)
            )
        }
    }
}
