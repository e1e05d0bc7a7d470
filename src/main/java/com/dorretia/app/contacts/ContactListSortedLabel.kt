/*
 * Renders the card header that sits above the contact rows as a lazy-list item. Its caption says
 * whether contacts are sorted by name or by last visit time. Only the palette and the byName flag
 * shape the output: the palette supplies the card background and text colour.
 */
package com.dorretia.app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.OneArgBodies
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

class ContactListSortedLabel(
    private val palette: Palette,
    private val byName: Boolean,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Card header with rounded top corners above the contact rows
        Column(
            modifier = Modifier.padding(horizontal = 12.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(palette.card),
        ) {
            // When byName is true, the Persian "sorted by name" caption is chosen; otherwise the
            // "sorted by last visit time" caption is chosen. Either one goes through L before
            // display.
            val text =
                L(
                    if (byName) "مرتب شده بر اساس نام" else "مرتب شده بر اساس آخرین زمان بازدید",
                )
            // The "csorted" test tag gives UI tests a handle on the caption. Its semantics
            // properties come from OneArgBodies(14), applied to the receiver without merging
            // descendants.
            Text(
                text = text,
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 6.dp)
                    .testTag("csorted").semantics(mergeDescendants = false, properties = { OneArgBodies(14)(this) }),
                style = txt(14.5f, 0f, 600, palette.ac),
            )
        }
    }
}
