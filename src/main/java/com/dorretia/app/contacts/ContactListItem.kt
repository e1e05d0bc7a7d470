/*
 * Draws one card-backed row of the contacts list for the index it is given. It pairs each app user
 * with an optional phone-book entry, prefers the phone-book name, colours the caption by online
 * state and opens the pair on tap.
 */
package com.dorretia.app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

internal class ContactListItem(
    private val items: List<Pair<AppContact, PhoneContact?>>,
    private val rows: List<VisRow>,
    private val palette: Palette,
    private val now: Long,
    private val onOpen: (AppContact, PhoneContact?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // idx must be a valid index into items, or this lookup throws.
        val pair = items[idx]
        val c = pair.first
        val p = pair.second
        // With five rows, only idx 4 counts as last.
        val last = idx == rows.lastIndex
        // Only the last row gets rounded bottom corners.
        val corner = if (last) 20.dp else 0.dp
        Column(
            Modifier.padding(horizontal = 12.dp)
                .fillMaxWidth().clip(RoundedCornerShape(bottomStart = corner, bottomEnd = corner))
                .background(palette.card, RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val name = if (p != null) p.name else c.name
            val seen = seenText(c, now)
            val dot = if (c.online) palette.ac else palette.mute
            // ifEmpty swaps in the phone-book photo only for an empty app photo, so "" with no
            // phone entry gives null.
            val photo = c.photo.ifEmpty { p?.photo }
            val rowKey = "c:${c.key}"
            // Keyed on onOpen, c and p, so the click lambda is rebuilt only when one of them
            // changes.
            val onRowClick = remember(onOpen, c, p) {
                { onOpen(c, p) }
            }
            PersonRow(palette, name, seen, dot, photo,
                rowKey,
                onClick = onRowClick)
        }
    }
}
