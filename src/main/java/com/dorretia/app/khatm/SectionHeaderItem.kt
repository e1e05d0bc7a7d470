/*
 * Renders a section title as a lazy list item. It has 12dp of padding above and only 4dp below, so
 * the title sits close to the content it introduces.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

internal class SectionHeaderItem(
    private val text: String,
    private val pal: Palette
) {
    @Composable
    operator fun invoke(items: LazyItemScope) {
        Text(
            text,
            modifier = Modifier
                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 4.dp)
                .semantics { },
            style = txt(14.5f, 0f, 600, pal.ac)
        )
    }
}
