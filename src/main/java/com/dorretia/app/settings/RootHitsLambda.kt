/*
 * Lists search hits as clickable items separated by dividers. Each item shows the entry title,
 * shows its path as a subtitle when the path is non-empty, and carries a tag built from its page
 * and position. Its click handler combines the open callback, the entry and the query state, and
 * it is remembered per item.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dorretia.app.home.AdhanLambda12
import com.dorretia.app.ui.theme.Palette

class RootHitsLambda(
    private val hits: ArrayList<Entry>,
    private val palette: Palette,
    private val query: MutableState<*>,
    private val open: Function1<*, *>
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        instance: ColumnScope,
        composer: Composer,
        dirty: Int
    ) {
        // Nothing changed and recomposition may be skipped.
        if ((dirty and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        hits.forEachIndexed { i, entry ->
            val title = entry.title
            // For an entry on page p at index 2, the tag is hit:p:2; the index keeps tags unique
            // when one page has several hits.
            val tag = "hit:" + entry.page + ":" + i
            val path = entry.path
            val sub = if (path.length == 0) null else path
            composer.startReplaceGroup(-1776308202)
            val invalid = composer.changed(query) or composer.changed(open) or composer.changed(entry)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = AdhanLambda12(open, entry, query, 27)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            Item(
                palette, title, tag, null, 0L, null, sub, 0L, 0L, null, onClick as () -> Unit,
                composer, 0, 0, 952
            )
            composer.startReplaceGroup(-851078528)
            // Dividers go only between items: three hits give two dividers, and none follows the
            // last.
            if (i < hits.lastIndex) {
                Div(palette, false, composer, 48, 0)
            }
            composer.endReplaceGroup()
        }
    }
}
