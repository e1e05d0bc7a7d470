/*
 * Draws one language title row for a lazy list, in bold accent-colored text. The label is the
 * display name that LANG_NAMES holds for the given key, or the key itself when there is none.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.settings.LANG_NAMES
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * Holds the key and palette, so the row can be built ahead of composition and drawn later by
 * calling the instance as a composable.
 */
internal class LanguageHeaderItem(
    private val text: String,
    private val pal: Palette,
) {
    @Composable
    operator fun invoke(items: LazyItemScope) {
        // A text with no LANG_NAMES entry falls back to being shown as given, so an unknown key
        // still renders.
        var label: String = text
        val langName: String? = LANG_NAMES[text]
        if (langName != null) {
            label = langName
        }
        Text(
            label,
            modifier = Modifier
                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 4.dp)
                .semantics { },
            style = txt(14.0f, 0.0f, 700, pal.ac)
        )
    }
}
