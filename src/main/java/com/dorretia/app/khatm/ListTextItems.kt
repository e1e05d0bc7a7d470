/*
 * Each function adds one text item to a LazyListScope: a footer note in the muted color, or one of
 * two headings in the accent color. Both headings carry heading semantics, so accessibility
 * services can move between them. The headings differ only in top padding and text style.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.settings.LANG_NAMES
import com.dorretia.app.ui.theme.txt

/** Footer note below the list, in the muted color. */
internal fun LazyListScope.kFooter(text: String, pal: Palette) {
    item {
        Text(
            text,
            modifier = Modifier.padding(start = 21.dp, top = 10.dp, end = 21.dp, bottom = 14.dp),
            style = txt(13f, 19f, 400, pal.mute),
        )
    }
}

/** Section title in the accent color, marked as a heading. */
internal fun LazyListScope.sectionHeader(pal: Palette, text: String) {
    // Each call adds exactly one item at the current position, so calls must be made in the order
    // the items should appear.
    item {
        Text(
            text,
            modifier = Modifier
                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 4.dp)
                .semantics { heading() },
            style = txt(14.5f, 0f, 600, pal.ac),
        )
    }
}

/** Language title: the display name of [code] when known, else the code itself. */
internal fun LazyListScope.languageHeader(code: String, pal: Palette) {
    item {
        // If LANG_NAMES has no entry for the code, the raw code is shown, so the heading is never
        // left blank.
        val label = LANG_NAMES[code] ?: code
        Text(
            label,
            modifier = Modifier
                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 4.dp)
                .semantics { heading() },
            style = txt(14f, 0f, 700, pal.ac),
        )
    }
}
