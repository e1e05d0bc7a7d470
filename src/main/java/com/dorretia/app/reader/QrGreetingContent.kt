/*
 * Draws three fixed greeting rows as one single-choice radio group, followed by a send button for
 * the QR gift panel. All state comes from the caller and is only written here. g holds the
 * selected row index, toast receives the failure message, and setting panel to null closes the
 * panel. Each tap on a row writes its index into g, and recomposition then redraws which circle is
 * filled. The send button shares the bitmap together with gift and url.
 */
package com.dorretia.app.reader

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/** Greeting choice list and the send button of the QR gift panel. */
class QrGreetingContent(
    private val bmp: Bitmap?,
    private val ctx: Context,
    private val gift: String,
    private val url: String,
    private val g: MutableIntState,
    private val toast: MutableState<String?>,
    private val panel: MutableState<String?>,
    private val k: QrSkin
) {
    @Composable
    operator fun invoke() {
        // selectableGroup makes accessibility services treat the rows as one radio set rather than
        // separate toggles.
        Column(
            modifier = Modifier.fillMaxWidth().selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The list order defines indices 0 to 2 stored in g; reordering it changes which
            // greeting an already stored index refers to.
            val cards = listOf(
                L("\u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u0628\u0647 \u062a\u0648 \u0647\u062f\u06cc\u0647 \u0645\u06cc\u200c\u06a9\u0646\u0645."),
                L("\u062a\u0642\u062f\u06cc\u0645 \u0628\u0647 \u062a\u0648\u060c \u0628\u0627 \u0622\u0631\u0632\u0648\u06cc \u0622\u0631\u0627\u0645\u0634 \u0648 \u0628\u0631\u06a9\u062a."),
                L("\u0628\u0647 \u06cc\u0627\u062f \u062a\u0648 \u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u0645.")
            )
            // A row counts as selected when its index equals g.intValue, and clicking it sets g to
            // that index, so tapping the third row stores 2. Test tags run qrgreet0 to qrgreet2.
            // If g holds a value outside 0 to 2, no row shows as selected.
            cards.forEachIndexed { i, s ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .selectable(selected = i == g.intValue, role = Role.RadioButton, onClick = { g.intValue = i })
                        .padding(horizontal = 8.dp)
                        .testTag("qrgreet" + i),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The indicator always has a white ring and is filled white only on the
                    // selected row; clipping to a circle first keeps the fill round.
                    Box(
                        Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(2.dp, Color.White, CircleShape)
                            .background(if (i == g.intValue) Color.White else Color.Transparent, RectangleShape)
                    )
                    // The fixed gap keeps the labels lined up, because every indicator has the
                    // same 20dp width.
                    Spacer(Modifier.width(12.dp))
                    Text(s, style = txt(15.0f, 0.0f, 500, Color.White))
                }
            }
            // The 24dp corner radius is half the 48dp height, which gives the button fully round
            // ends. Because the top padding comes before clickable, the gap above the button does
            // not react to taps.
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.White, RectangleShape)
                    .clickable {
                        // Shares the QR image with the gift text, or with the chosen greeting when the
                        // gift text is empty; closes the panel when sharing worked.
                        val text = gift.ifEmpty { cards.getOrNull(g.intValue) ?: "" }
                        if (bmp != null && shareQr(ctx, bmp, text + "\n" + url)) {
                            // Clearing panel only happens when shareQr reports success.
                            panel.value = null
                        } else {
                            // This is the same failure message the kind 0 branch of
                            // QrScreenLambda5 sets, so both share paths report failure the same
                            // way.
                            toast.value = L("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f")
                        }
                    }
                    .testTag("qrgiftsend")
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center
            ) {
                // The label is drawn in the skin's bottom colour, because the button's background
                // is white.
                Text(
                    L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u0647\u062f\u06cc\u0647"),
                    style = txt(16.0f, 0.0f, 700, Color(k.bottom))
                )
            }
        }
    }
}
