/*
 * Supplies the body of a lazy list item that draws SurahCard for one surah with the held index,
 * palette and font.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

/** item body for a surah card (an `item { SurahCard(…) }` lambda). */
internal class SurahCardItem(
    private val index: QuranIndex,
    private val palette: Palette,
    private val surah: Int,
    private val surahFont: FontFamily,
) {
    /**
     * The LazyItemScope receiver fits the item lambda shape but is not otherwise used.
     */
    @Composable @Suppress("UNUSED_PARAMETER")
    operator fun LazyItemScope.invoke() { SurahCard(index, palette, surah, surahFont) }
}
