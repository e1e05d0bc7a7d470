/*
 * Renders the body of one settings group as a composable that is invoked with the enclosing
 * ColumnScope. A classId of 0 gives a horizontally scrolling row of theme cards; any other value
 * gives a sample text block followed by a radio list of text sizes. Both branches send the tapped
 * key through onTheme and mark as selected the entry equal to theme. The caller therefore owns the
 * current value and must recompose with the new one before the selection moves.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.Palettes
import com.dorretia.app.ui.theme.TextSizes
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/* Group content of the display page: classId 0 shows the theme cards, any other value the text size choices. */
internal class DisplayPageGroups(
    private val palette: Palette,
    private val theme: String,
    private val onTheme: (String) -> Unit,
    private val classId: Int,
) {
    /**
     * Invoked as a function so an instance can stand where a ColumnScope content lambda is
     * expected; columnScope itself is never read.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Every classId other than 0, including negative values, falls through to the text-size
        // branch.
        when (classId) {
            0 -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // One card is drawn per key in Palettes.choices, in that order; if theme matches
                // none of them, no card is selected.
                for (k in Palettes.choices) {
                    val selected = k == theme
                    // The click lambda captures this iteration's k, so each card reports its own
                    // key rather than the last one in the loop.
                    ThemeCard(palette, k, { onTheme(k) }, selected)
                }
            }
            else -> {
                // Preview of the chosen text size
                Column(
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.bg)
                        .padding(14.dp)
                        .testTag("sizeprev")
                ) {
                    Text(
                        L("\u0646\u0645\u0648\u0646\u0647 \u0646\u0648\u0634\u062a\u0647"),
                        style = txt(16f, 0f, 700, palette.fg),
                    )
                    Text(
                        L("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0627\u0645\u0631\u0648\u0632\u060c \u0622\u06cc\u0647 \u0631\u0648\u0632 \u0648 \u062a\u0631\u062c\u0645\u0647\u200c\u0647\u0627 \u0628\u0627 \u0627\u06cc\u0646 \u0627\u0646\u062f\u0627\u0632\u0647 \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."),
                        style = txt(14f, 21f, 400, palette.mute),
                    )
                }
                // selectableGroup puts the radio items into one semantic group, so accessibility
                // services treat them as a single set of exclusive choices.
                Column(Modifier.selectableGroup()) {
                    for (k in TextSizes.choices as List<String>) {
                        // A key that is missing from TextSizes.NAMES falls back to the raw key as
                        // its label, so the entry is still listed without a name.
                        val label = TextSizes.getNAMES()[k] as String? ?: k
                        val selected = k == theme
                        // The size key is compared against the same theme value and sent through
                        // the same onTheme callback as the theme cards. The test tag is built from
                        // the key, so a key m gets the tag size-m.
                        RadioItem(palette, label, "size-$k", null, { onTheme(k) }, selected)
                    }
                }
            }
        }
    }
}
