/*
 * Renders a single muted text note as a lazy list item. It has the same 21dp inset on both sides
 * and a little more space below than above, so it separates the section from whatever follows.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

internal class FooterNoteItem(
    private val text: String,
    private val pal: Palette
) {
    @Composable
    operator fun invoke(items: LazyItemScope) {
        Text(
            text,
            modifier = Modifier.padding(start = 21.dp, top = 10.dp, end = 21.dp, bottom = 14.dp),
            style = txt(13f, 19f, 400, pal.mute)
        )
    }
}
