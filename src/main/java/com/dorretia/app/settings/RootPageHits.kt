/*
 * Draws the settings search hits inside a Compose column. With classId 0 it shows a tagged empty
 * message, or wraps a second instance with classId 1 in a Group. That instance draws each hit as
 * an Item; clicking one clears the query and then opens the entry.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

class RootPageHits(
    private val hits: List<Entry>,
    private val pal: Palette,
    private val queryState: MutableState<String>,
    private val open: (Entry) -> Unit,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any classId other than 0 skips the empty check and draws the rows directly.
        when (classId) {
            0 -> {
                if (hits.isEmpty()) Text(L("چیزی پیدا نشد."), Modifier.padding(24.dp).testTag("snone"), style = txt(15f, 0f, 400, pal.mute))
                else Group(pal) { RootPageHits(hits, pal, queryState, open, 1)(this) }
            }
            else -> hits.forEachIndexed { i, h ->
                Item(pal, h.title, "hit:${h.page}:$i", sub = h.path.takeIf { it.isNotEmpty() },
                    onClick = remember(queryState, open, h) {
                        { queryState.value = ""; open(h) }
                    })
                // Dividers go only between rows, so three hits get dividers after indexes 0 and 1.
                if (i < hits.lastIndex) Div(pal, false)
            }
        }
    }

}
