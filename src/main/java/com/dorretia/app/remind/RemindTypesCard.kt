/*
 * Lists the reminder types in data.types, one row each with a color dot, the name and a remove
 * action, or a single hint line when the list is empty. Removal calls RemindStore.removeType with
 * the row's type; what is shown depends only on the data passed in.
 */
package com.dorretia.app.remind

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.col
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

@Composable
internal fun ColumnScope.RemindTypesCard(data: RemData, palette: Palette, context: Context) {
    // With no types only this hint appears, since the loop below then runs zero times.
    if (data.types.isEmpty()) {
        Text(
            L("\u0647\u0646\u0648\u0632 \u0646\u0648\u0639\u06cc \u0646\u0633\u0627\u062e\u062a\u0647\u200c\u0627\u06cc\u062f."),
            style = txt(14f, 0f, 400, palette.mute),
            modifier = Modifier.padding(20.dp, 12.dp)
        )
    }
    for (type in data.types) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(20.dp, 6.dp)
        ) {
            Box(
                modifier = Modifier.size(14.dp).clip(CircleShape).background(col(type.color))
            )
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the name take the leftover width, pushing the remove text to the
            // row's end.
            Text(
                type.name, style = txt(16f, 0f, 400, palette.fg),
                modifier = Modifier.weight(1f)
            )
            // Clip comes before clickable, so the ripple is round, and padding after it widens the
            // tap area by 10 dp on each side; the content description is the type's name, telling
            // each row's button apart.
            Text(
                L("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646"),
                style = txt(14f, 0f, 600, Color(0xFFE53935)),

                modifier = Modifier.clip(CircleShape).clickable { RemindStore.removeType(context, type) }.padding(10.dp).semantics { contentDescription = type.name }
            )
        }
    }
}
