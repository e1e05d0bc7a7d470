/*
 * Draws the khatm home list inside a column, with one row per group or per khatm taken from a
 * loaded Home value. Each row is tappable and passes its route ("group:" or "khatm:" and the code)
 * to go; its test tag is the code with a "kg:" or "kk:" prefix. Every row ends with a Badge count,
 * and KDiv dividers go only between rows, never after the last.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

// Rows of the list page: groups for classId 0, khatms for any other classId.
@Composable
internal fun ColumnScope.KhatmListRows(
    result: Res<Home>, go: (String) -> Unit, palette: Palette, classId: Int,
) {
    when (classId) {
        0 -> {
            // result must be a Res.Ok, or this cast throws.
            val data = (result as Res.Ok).value
            data.groups.forEachIndexed { index, g0 ->
                Row(Modifier.fillMaxWidth().heightIn(min = 72.dp).clickable { go("group:${g0.code}") }
                    .padding(16.dp, 8.dp).testTag("kg:${g0.code}").semantics(mergeDescendants = true) {},
                    verticalAlignment = Alignment.CenterVertically) {
                    PersonAvatar(g0.title, g0.image, 52)
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        // TextDirection.Content lays the title out by the direction of its own
                        // text, and a long title is cut to one ellipsized line.
                        Text(g0.title, style = txt(16.5f, 0f, 600, palette.fg).copy(textDirection = TextDirection.Content), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The parts are the role, the member count and, only when khatms is above
                        // zero, the running-khatm count. Null parts are dropped, so a group with 0
                        // khatms shows just its role and member count.
                        val part = listOfNotNull(roleText(g0.role), Lf("{0} عضو", num(g0.members)), if (g0.khatms>0) Lf("{0} ختم در جریان", num(g0.khatms)) else null)
                        Text(part.joinToString(I18n.sep), style = txt(14f, 0f, 400, palette.mute), maxLines = 1)
                    }
                    // The badge adds open and requests, so 2 open plus 3 requests shows 5.
                    Badge(palette, g0.open + g0.requests, "kbadge:${g0.code}")
                }
                // An inset of 82 equals 16 padding plus the 52 avatar plus the 14 spacer, so the
                // divider starts under the text column.
                if (index < data.groups.lastIndex) KDiv(palette, inset = 82)
            }
        }
        else -> {
            val data = (result as Res.Ok).value
            // Khatm rows use the kk prefix instead of kg, have no avatar and are not merged into
            // one accessibility node.
            data.khatms.forEachIndexed { index, k ->
                Row(Modifier.fillMaxWidth().heightIn(min = 64.dp).clickable { go("khatm:${k.code}") }
                    .padding(16.dp, 8.dp).testTag("kk:${k.code}"),
                    verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(k.title, style = txt(16f, 0f, 600, palette.fg).copy(textDirection = TextDirection.Content), maxLines = 1)
                        // The progress line fills {0} with done and {1} with total, each passed
                        // through num.
                        Text(Lf("{0} از {1}", num(k.done), num(k.total)), style = txt(14f, 0f, 400, palette.mute))
                    }
                    Badge(palette, k.open, "kkb:${k.code}")
                }
                // Called without an inset argument, since these rows have no avatar to clear.
                if (index < data.khatms.lastIndex) KDiv(palette)
            }
        }
    }
}
