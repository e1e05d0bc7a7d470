/*
 * Wraps SurahCard as a lazy-list item body that passes it the stored index, palette, s and font
 * whenever the item composes.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

internal class ReaderScreenSurahItem(
    private val index: QuranIndex,
    private val palette: Palette,
    private val s: Int,
    private val font: FontFamily,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SurahCard(index, palette, s, font)
    }
}
