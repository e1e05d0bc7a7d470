/*
 * Builds two display settings groups, theme and text size. Each renders one selectable entry per
 * id from a choices list and reports the tapped id through its callback. The caller holds the
 * current value and passes it back in, and the selected entry is the one whose id equals it. Both
 * groups wrap their entries in selectableGroup so accessibility services treat them as a single
 * set of choices.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.Palettes
import com.dorretia.app.ui.theme.TextSizes
import com.dorretia.app.ui.theme.txt
import kotlin.Unit

// کارت‌های پوسته در یک ردیف افقیِ قابل پیمایش
@Composable
internal fun DisplayThemeGroup(pal: Palette, theme: String, onTheme: (String) -> Unit) {
    // Because padding comes after horizontalScroll, it applies inside the scrolled content, and
    // cards wider than the screen stay reachable by scrolling.
    Row(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .selectableGroup(),
        Arrangement.spacedBy(12.dp),
    ) {
        // Cards follow the order of Palettes.choices, and only the card whose id equals theme is
        // marked selected.
        Palettes.choices.forEach { id ->
            ThemeCard(pal, id, theme == id) { onTheme(id) }
        }
    }
}

// نمونهٔ متن و فهرست اندازه‌های متن
@Composable
internal fun DisplayTextSizeGroup(pal: Palette, size: String, onSize: (String) -> Unit) {
    // Clip comes before background so the fill gets rounded corners. The first padding is the
    // outer margin, and the second insets the text inside the filled box.
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(pal.bg)
            .padding(14.dp)
            .testTag("sizeprev"),
    ) {
        Text(L("نمونه نوشته"), style = txt(16f, 0f, 700, pal.fg))
        Text(L("اوقات شرعی امروز، آیه روز و ترجمه\u200Cها با این اندازه نشان داده می\u200Cشوند."),
            style = txt(14f, 21f, 400, pal.mute))
    }
    Column(Modifier.selectableGroup()) {
        // Each label falls back to the raw id when NAMES has no entry for it. The test tag is
        // "size-" followed by the id.
        TextSizes.choices.forEach { id ->
            RadioItem(pal, TextSizes.NAMES[id] ?: id, size == id, "size-$id") { onSize(id) }
        }
    }
}
