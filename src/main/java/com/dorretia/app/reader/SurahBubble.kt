/*
 * Draws a label naming one surah inside an animated-visibility scope, with a background color
 * chosen by the palette's dark flag. Tapping the label runs the supplied onClick.
 */
package com.dorretia.app.reader

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

/** دکمه سوره: pill with the surah name, tinted by the palette. */
internal class SurahBubble(
    private val index: QuranIndex, // indexed lookup to display surah name
    private val surah: Int,
    private val palette: Palette,
    private val onClick: () -> Unit,
) {
    @Composable @Suppress("UNUSED_PARAMETER")
    operator fun AnimatedVisibilityScope.invoke() {
        // surah is 1-based: surah - 1 indexes the surahs list, so 0 or a value above the list size
        // throws.
        val name = format("سوره {0}", index.surahs[surah - 1].name)
        // The full-width Box pins the label to the top center.
        Box(
            Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter,
        ) {
            // Modifier order matters: clip comes before background and clickable so the fill and
            // touch feedback follow the clipped shape, and padding comes after them so the padded
            // area is tinted and tappable.
            Text(
                text = name,
                modifier = Modifier
                    .clip(RoundedCornerShape(percent = 50))
                    .background(
                        Color(if (palette.dark) 0xB31C242E else 0x99415A6E),
                        RectangleShape,
                    )
                    .clickable(onClick = onClick, onClickLabel = pick("راهنمای سوره"))
                    .padding(horizontal = 12.dp, vertical = 4.dp)
                    .testTag("surahbubble"),
                style = textStyle(
                    14f, // small surah-name pill at the top of the reader
                    0f, 500, Color.White,
                ),
            )
        }
    }
}
