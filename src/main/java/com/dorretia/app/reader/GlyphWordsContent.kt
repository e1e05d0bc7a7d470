/*
 * Renders a verse as a wrapping row of words, each word in its own font family, with at most one
 * word highlighted by index. GlyphWords sets up the centred flow row, and GlyphWordsContent runs
 * inside its scope to emit one single-line Text per word, so lines break only between words.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A verse in its page font: the glyph words in a flow row that wraps between words, the word at
 * [hl] (none by default) drawn in [hlColor].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GlyphWords(
    words: List<Pair<String, FontFamily>>,
    size: Float,
    color: Color,
    modifier: Modifier = Modifier,
    hl: Int = -1,
    hlColor: Color = color,
) {
    // Words sit 4 dp apart, and each wrapped line is centred horizontally.
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)) {
        GlyphWordsContent(words, size, hl, hlColor, color)
    }
}

@Composable
private fun FlowRowScope.GlyphWordsContent(
    words: List<Pair<String, FontFamily>>,
    size: Float,
    hl: Int,
    hlColor: Color,
    color: Color,
) {
    // Word wi gets hlColor only when wi equals hl, so the default of -1 highlights nothing. Line
    // height is 2.1 times the font size, so 20 sp text gets 42 sp lines.
    words.forEachIndexed { wi, (txt, family) ->
        Text(
            txt,
            softWrap = false,
            maxLines = 1,
            style = TextStyle(
                color = if (wi == hl) hlColor else color,
                fontSize = size.sp,
                fontFamily = family,
                lineHeight = (size * 2.1f).sp,
                textDirection = TextDirection.Rtl,
                textMotion = TextMotion.Animated,
            ),
        )
    }
}
