/*
 * Composable item body for a lazy list. For each position it reads the Row from items and draws it
 * with RowView, passing the shared index, language, palette, current surahFont value and the
 * favourite and open callbacks.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.ui.theme.Palette

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

// Item content for the lazy list: draws one row unless recomposition can be skipped.
class QuranListItemRow(
    private val items: List<*>,
    private val quranIndex: QuranIndex,
    private val lang: QuranIndex.Lang,
    private val palette: Palette,
    private val onFav: Function1<*, *>,
    private val onOpen: Function1<*, *>,
    private val surahFont: MutableState<FontFamily>,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        position: Int,
        composer: Composer,
        changed: Int,
    ) {
        var bits: Int
        // A parameter's state is worked out here only when the caller left its bits undetermined.
        // Scope uses mask 6, where 4 means changed and 2 means same. For example, changed 0 and an
        // unchanged scope give 2.
        if ((changed and 6) == 0) {
            bits = changed or (if (composer.changed(scope)) 4 else 2)
        } else
            bits = changed
        // Position uses mask 48, where 32 means changed and 16 means same.
        if ((changed and 48) == 0)
            bits = bits or (if (composer.changed(position)) 32 else 16)
        if ((bits and 147) != 146 || !composer.skipping) {
            // A position outside items, or an element that is not a Row, throws here.
            val row = items[position] as Row
            composer.startReplaceGroup(-232116102)
            RowView(
                quranIndex,
                lang,
                palette,
                row,
                surahFont.value,
                onFav as (Any?) -> Any?,
                onOpen as (Any?) -> Any?,
                composer,
                0
            )
            composer.endReplaceGroup()
        } else {
            // Skipping keeps the row drawn last time.
            composer.skipToGroupEnd()
        }
    }
}
