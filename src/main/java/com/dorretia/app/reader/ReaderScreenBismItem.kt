/*
 * Wraps Bism as a lazy-list item body that calls it with the stored palette and s whenever the
 * item composes.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette

internal class ReaderScreenBismItem(
    private val palette: Palette,
    private val s: Int,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Bism(palette, s)
    }
}
