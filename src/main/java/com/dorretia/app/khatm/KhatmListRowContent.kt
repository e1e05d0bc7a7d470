/*
 * Renders the rows of one card on the khatm list from an already loaded result, choosing group
 * rows or khatm rows by the variant number. Each row is clickable and passes its own item back
 * through onRowClick, so the caller decides what a tap does. A divider separates neighbouring rows
 * but is not drawn after the last one. Both branches cast the result without checking, so it must
 * already be a Res.Ok holding a Home.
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette

/** Content of a KGroup card on the khatm list: variant 0 lists the groups,
 * any other variant lists the khatms. */
private class KhatmListRowContent(
    private val loadResult: Res,
    private val onRowClick: (Any?) -> Unit,
    private val pal: Palette,
    private val variant: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val pal = pal
        val it = loadResult
        val onRowClick = onRowClick
        when (variant) {
            0 -> {
            // This cast throws if the load failed or its value is not a Home, so this content may
            // only be shown after a successful load.
            val v = (it as Res.Ok).value as Home
            v.groups.forEachIndexed { idx, g ->
                Row(Modifier.fillMaxWidth().heightIn(min=72.dp).clickable { onRowClick(g) }.padding(horizontal=16.dp, vertical=8.dp).testTag("kg:"+g.code).semantics(mergeDescendants = true) { contentDescription = "" }, verticalAlignment = Alignment.CenterVertically) {
                    PersonAvatar(g.title, g.image, 52)
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        // TextDirection.Content sets the title's direction from its own text, so a
                        // Latin title inside a right-to-left layout still reads left to right.
                        Text(g.title, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(16.5f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content))
                        // listOfNotNull drops any null piece, and the khatm piece is null when
                        // khatms is 0, so a group with 5 members and no running khatms shows only
                        // the role and the member count.
                        val sub = listOfNotNull(
                            roleText(g.role),
                            Lf("{0} عضو", num(g.members)),
                            if (g.khatms > 0) Lf("{0} ختم در جریان", num(g.khatms)) else null
                        ).joinToString(I18n.sep)
                        Text(sub, maxLines = 1, style = txt(14f, 0f, 400, pal.mute))
                    }
                    // The badge adds open items and requests, so 2 open and 3 requests show 5.
                    Badge(pal, g.open + g.requests, "kbadge:"+g.code)
                }
                // The start of 82 is 16 of row padding, plus 52 of avatar, plus 14 of spacer, so
                // the divider lines up under the text column.
                if (idx < v.groups.lastIndex) KDiv(start = 82, pal = pal)
            }
        }
            else -> {
            // This makes the same unchecked cast as the group branch.
            val v = (it as Res.Ok).value as Home
            v.khatms.forEachIndexed { idx, p ->
                Row(Modifier.fillMaxWidth().heightIn(min=64.dp).clickable { onRowClick(p) }.padding(horizontal=16.dp, vertical=8.dp).testTag("kk:"+p.code), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(p.title, maxLines = 1, style = txt(16f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content))
                        // Shows progress as done against total, both passed through num.
                        Text(Lf("{0} از {1}", num(p.done), num(p.total)), style = txt(14f, 0f, 400, pal.mute))
                    }
                    Badge(pal, p.open, "kkb:"+p.code)
                }
                // Khatm rows have no avatar, so the divider keeps KDiv's default start instead of
                // the 82 offset.
                if (idx < v.khatms.lastIndex) KDiv(pal = pal)
            }
        }
        }
    }
}
