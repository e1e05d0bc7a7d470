/*
 * Draws one tappable row per personal khatm, highest id first, straight into the caller's Column,
 * each with an avatar, a one-line title, a status line and a Progress bar, with a divider between
 * rows. A tap passes that khatm's id to go.
 */
package com.dorretia.app.khatm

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
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** Rows of the personal khatm list; each row shows its progress and opens the khatm on tap. */
@Composable
internal fun ColumnScope.personalRows(pal: Palette, list: State<List<Personal>>, go: (String) -> Unit) {
    // Ids are Strings, so they sort in string order: "9" comes before "10". An empty list draws
    // nothing. Clickable comes before padding, so taps on the padded area count too, and merged
    // semantics make accessibility treat each row as one item.
    list.value.sortedByDescending { it.id }.forEachIndexed { i, personal ->
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp)
                .clickable { go(personal.id) }
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("kp:" + personal.id)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val title = personal.title
            PersonAvatar(title, null, 52)
            Spacer(Modifier.width(14.dp))
            // Weight 1f gives this column the width left after the avatar and spacer, so a long
            // title ellipsizes instead of widening the row.
            Column(Modifier.weight(1f)) {
                // Content direction lets the title's own first strong characters choose its layout
                // direction, so titles in either script align correctly.
                Text(
                    title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = txt(16.5f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content),
                )
                // A finished khatm shows a fixed label in the accent colour. Others fill {0}, {1}
                // and {2} with done, total and the unit's name, in the muted colour.
                Text(
                    if (personal.finished) {
                        L("\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u061b \u0642\u0628\u0648\u0644 \u0628\u0627\u0634\u062f")
                    } else {
                        Lf(
                            "{0} \u0627\u0632 {1}\u060c {2}",
                            num(personal.done),
                            num(personal.total),
                            kindName(personal.unit),
                        )
                    },
                    maxLines = 1,
                    style = txt(14f, 0f, 400, if (personal.finished) pal.ac else pal.mute),
                )
                Spacer(Modifier.height(6.dp))
                Progress(personal.done, personal.total, pal)
            }
        }
        // The check against lastIndex leaves out the divider after the last row. The sorted list
        // has the same size as list.value, so the indices match.
        if (i < list.value.lastIndex) {
            KDiv(pal, 82)
        }
    }
}
