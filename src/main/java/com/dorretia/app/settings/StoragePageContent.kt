/*
 * Builds settings-screen rows as ColumnScope extensions, so each row stacks in the caller's
 * column. StoragePageContent emits two tappable rows with a divider between them. Each row calls
 * go with its own Route. The storage row reads the total State, so it redraws once the size
 * arrives. PersonalList reads the personals State, orders it and emits one clickable row per
 * entry.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.khatm.Personal
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlin.KDiv
import kotlin.Progress
import kotlin.unitLabel
import okhttp3.internal.num
import okhttp3.internal.txt

/** Personal khatm rows, newest first, each with avatar, progress text and bar; dividers between rows. */
@Composable
fun ColumnScope.PersonalList(
    personals: State<List<Personal>>,
    open: (Personal) -> Unit,
    pal: Palette,
) {
    // sortedByDescending returns a new list, so larger updated values come first and the State's
    // own list is left unchanged. Each row's test tag is "kp:" plus the id. mergeDescendants lets
    // accessibility read the avatar and texts as one node.
    personals.value.sortedByDescending { it.updated }.forEachIndexed { i, personal ->
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp)
                .clickable { open(personal) }
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("kp:" + personal.id)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val title = personal.title
            PersonAvatar(title, null, 52)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                // TextDirection.Content lets the title's own characters choose the reading
                // direction. One ellipsized line keeps a long title from stretching the row beyond
                // its 72 dp minimum.
                Text(
                    title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = txt(16.5f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content),
                )
                // Finished entries show a fixed string in the accent colour. Other entries fill
                // {0} with done, {1} with total and {2} with the unit label, so done 3 and total
                // 30 put 3 and 30 in the first two slots.
                Text(
                    if (personal.finished) {
                        Ascii.L("\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u061b \u0642\u0628\u0648\u0644 \u0628\u0627\u0634\u062f")
                    } else {
                        Ascii.Lf(
                            "{0} \u0627\u0632 {1}\u060c {2}",
                            num(personal.done),
                            num(personal.total),
                            unitLabel(personal.unit),
                        )
                    },
                    maxLines = 1,
                    style = txt(14f, 0f, 400, if (personal.finished) pal.ac else pal.mute),
                )
                Spacer(Modifier.height(6.dp))
                Progress(personal.done, personal.total, pal)
            }
        }
        // Only rows before the last index get a divider. A single entry gets none, and an empty
        // list draws nothing.
        if (i < personals.value.lastIndex) {
            KDiv(82, 48, pal)
        }
    }
}
