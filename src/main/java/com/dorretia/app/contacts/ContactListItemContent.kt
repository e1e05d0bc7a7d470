/*
 * Draws one contact as a slice of a shared card inside a lazy list: the caller passes the item
 * index, and the contact pair at that index supplies the shown name, photo, status text and tap
 * target. Squared top corners let consecutive rows join into one card, while the bottom corners
 * round only on the last index of rows. For example, with five rows (lastIndex 4), index 4 gets
 * 20dp bottom corners and indices 0 to 3 stay square.
 */
package com.dorretia.app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

class ContactListItemContent(
    private val items: List<Pair<AppContact, PhoneContact?>>,
    private val rows: List<Any>,
    private val pal: Palette,
    private val now: Long,
    private val onOpen: (AppContact, PhoneContact?) -> Unit,
) {
    @Composable
    fun content(
        scope: LazyItemScope, index: Int,
    ) {
        // The index must be valid for items, while the rounding below compares it against rows.
        val (contact, phone) = items[index]
        // Only the last row gets rounded bottom corners.
        val shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = if (index == rows.lastIndex) 20.dp else 0.dp,
            bottomStart = if (index == rows.lastIndex) 20.dp else 0.dp,
        )
        Column(
            Modifier.padding(horizontal = 12.dp)
                .fillMaxWidth()
                .clip(shape)
                .background(pal.card)
        ) {
            // The phone name wins over the app name when present; the photo falls back to the
            // phone photo only when the contact photo is empty. The click lambda is remembered
            // against onOpen, contact and phone, so it keeps its identity across recompositions
            // until one of them changes.
            PersonRow(
                pal, phone?.name ?: contact.name, seenText(contact, now),
                if (contact.online) pal.ac else pal.mute, contact.photo.ifEmpty { phone?.photo },
                "c:${contact.key}", onOpen = remember(onOpen, contact, phone) { { onOpen(contact, phone) } },
            )
        }
    }
}
