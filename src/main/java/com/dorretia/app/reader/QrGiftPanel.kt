/*
 * Draws three localized greetings as a radio group whose selected index lives in the caller-owned
 * g, then a send button that shares the QR bitmap with a caption. The caption is the gift text, or
 * the greeting at g's index when gift is blank, followed by a newline and url. A failed share
 * writes a localized message into toast for the caller to show. The button text takes its color
 * from k.bottom.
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

    // Greeting picker (radio rows) followed by the button that sends the QR gift.
    @Composable fun QrGiftPanel(bmp: Bitmap?, ctx: Context, gift: String, url: String, g: MutableIntState, toast: MutableState<String?>, panel: MutableState<QrPanel?>, k: QrSkin) {
            // selectableGroup lets accessibility services treat the rows below as one set of radio
            // choices.
            Column(Modifier.fillMaxWidth().selectableGroup(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The list order fixes the indices stored in g, so index 0 is the first greeting.
                // If g holds a value outside 0 to 2, no row shows as selected and the send caption
                // falls back to an empty string.
                val greets = listOf(L("\u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u0628\u0647 \u062a\u0648 \u0647\u062f\u06cc\u0647 \u0645\u06cc\u200c\u06a9\u0646\u0645."), L("\u062a\u0642\u062f\u06cc\u0645 \u0628\u0647 \u062a\u0648\u060c \u0628\u0627 \u0622\u0631\u0632\u0648\u06cc \u0622\u0631\u0627\u0645\u0634 \u0648 \u0628\u0631\u06a9\u062a."), L("\u0628\u0647 \u06cc\u0627\u062f \u062a\u0648 \u0627\u06cc\u0646 \u0622\u06cc\u0647 \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u0645."))
                // Selection compares each row's index with g.intValue, and a click writes that
                // index back, so only one row is ever marked. The clip comes before selectable so
                // the press ripple stays inside the rounded corners. heightIn sets a 46dp minimum
                // height. The circle is filled white only for the selected row, and each row is
                // tagged qrgreet0, qrgreet1 or qrgreet2.
                greets.forEachIndexed { i, t -> Row(Modifier.fillMaxWidth().heightIn(46.dp).clip(RoundedCornerShape(12.dp)).selectable(selected = i == g.intValue, role = Role.RadioButton, onClick = { g.intValue = i }).padding(horizontal = 8.dp).testTag("qrgreet$i"), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) { Box(Modifier.size(20.dp).clip(CircleShape).border(2.dp, Color.White, CircleShape).background(if (i == g.intValue) Color.White else Color.Transparent, RectangleShape)); Spacer(Modifier.width(12.dp)); Text(text = t, style = txt(15f, 0f, 500, Color.White)) } }
                // This send button sends the gift text, or the chosen greeting when there is none, and has
                // the same fallback as the share action: the toast is set
                // when bmp is null or shareQr returns false. The Button role is added to the
                // semantics without merging descendants.
                Box(Modifier.padding(top = 10.dp).fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(Color.White, RectangleShape).clickable(onClick = { if (bmp == null || !shareQr(ctx, bmp, "${gift.ifBlank { greets.getOrElse(g.intValue) { "" } }}\n$url")) toast.value = L("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f") }).testTag("qrgiftsend").semantics(mergeDescendants = false, properties = { role = Role.Button }), contentAlignment = Alignment.Center) { Text(text = L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u0647\u062f\u06cc\u0647"), style = txt(16f, 0f, 700, Color(k.bottom))) }
            }
    }
