package com.dorretia.app.reader

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.sp

/**
 * Renders the glyph words of a flow row, one single-line text per word, with the word at
 * index [hl] drawn in [hlColor]. The body is only ever an emit loop.
 */
@OptIn(ExperimentalLayoutApi::class)
class GlyphWordsRowContent(val words: List<Pair<String, FontFamily?>>, val size: Float, val hl: Int, val hlColor: Color, val color: Color) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // With softWrap off and one line per word, a word never breaks inside itself; the flow row
        // wraps only between words. An hl outside the indices highlights nothing.
        words.forEachIndexed { wi, wt ->
            Text(wt.first, softWrap = false, maxLines = 1, style = TextStyle(
                color = if (wi == hl) hlColor else color,
                fontSize = size.sp,
                fontFamily = wt.second,
                textDirection = TextDirection.Rtl,
                lineHeight = (size * 2.1f).sp,
                textMotion = TextMotion.Animated
            ))
        }
    }
}
