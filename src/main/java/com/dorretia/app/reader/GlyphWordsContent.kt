package com.dorretia.app.reader

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.sp

@Composable
private fun FlowRowScope.GlyphWordsContent(
    words: List<Pair<String, FontFamily>>,
    size: Float,
    hl: Int,
    hlColor: Color,
    color: Color,
) {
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
