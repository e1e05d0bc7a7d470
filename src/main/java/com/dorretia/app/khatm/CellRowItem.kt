/*
 * Draws one row of a grid inside a lazy list. The caller passes a row index, and each value in
 * that inner list is handed, in order, to the supplied cell composable. The card background spans
 * the full width, so consecutive rows join into one continuous card.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

/** صف من الخلايا؛ الصف الأول والأخير يأخذان هامشاً أكبر من الأعلى والأسفل. */
internal class CellRowItem(
    private val pal: Palette,
    private val rows: List<List<Any?>>,
    private val cell: @Composable (Any?) -> Unit
) {
    /**
     * The index must be within the bounds of rows. With three rows, index 0 gets 12dp top and 3dp
     * bottom, and index 2 gets 3dp top and 12dp bottom. A single row is both first and last, so it
     * gets 12dp on each side.
     */
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(pal.card, RectangleShape)
                .padding(
                    start = 12.dp,
                    top = if (index == 0) 12.dp else 3.dp,
                    end = 12.dp,
                    bottom = if (index == rows.lastIndex) 12.dp else 3.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top
        ) {
            // Cells sit in a row with 6dp gaps between them. An empty inner list still draws a
            // padded strip of card.
            rows[index].forEach { cell(it) }
        }
    }
}
