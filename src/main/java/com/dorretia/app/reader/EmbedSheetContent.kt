/*
 * Renders an embed code three ways with Compose: as a monospace block, as six fixed cells marking
 * the next position to fill, and inside a formatted notice. Each takes its colors from the given
 * Palette and holds no state, so what it shows depends only on the code string passed in.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.txt

// Embed code shown as a monospace, left-to-right block.
@Composable
internal fun EmbedCodeBlock(pal: Palette, code: String) {
    // The 16dp padding comes before clip and background, so it spaces the block from its
    // surroundings; the 12dp padding after background pads the text inside the tinted box.
    Text(
        code,
        modifier = Modifier.testTag("emcode").fillMaxWidth().padding(16.dp)
            .clip(RoundedCornerShape(12.dp)).background(pal.field).padding(12.dp),
        style = TextStyle(color = pal.fg, fontSize = 12.5.sp, fontFamily = FontFamily.Monospace,
            textDirection = TextDirection.Ltr, lineHeight = 19.sp)
    )
}

// Six code cells; the cell right after the last character is highlighted.
@Composable
internal fun EmbedCodeCells(code: String, pal: Palette) {
    Row(Modifier.fillMaxWidth().padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
        // There are always six cells, and characters past index 5 are not shown. For "12", cells 0
        // and 1 show characters, cell 2 gets the 2dp accent border, and cells 3 to 5 stay empty.
        // With six or more characters no cell index equals code.length, so no cell is highlighted.
        for (i in 0 until 6) {
            val ch = code.getOrNull(i)
            Box(Modifier.size(42.dp, 50.dp).clip(RoundedCornerShape(8.dp)).background(pal.field)
                .border(if (i == code.length) 2.dp else 1.dp, if (i == code.length) pal.ac else pal.line, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center) {
                if (ch != null) {
                    // Each character goes through I18n.localDigits before it is displayed.
                    Text(I18n.localDigits(ch.toString()), style = txt(22f, 0f, 600, pal.fg))
                }
            }
        }
    }
}

@Composable
internal fun EmbedLoginNotice(code: String, pal: Palette) {
    // The code is put into the {0} placeholder of the fixed Lf message.
    Text(Lf("\u0628\u0627 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062f\u0631 \u00ab{0}\u00bb \u0648\u0627\u0631\u062f \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0645\u06cc\u200c\u0634\u0648\u062f. \u0627\u06af\u0631 \u0627\u06cc\u0646 \u06a9\u062f \u0631\u0627 \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0648\u06cc \u0635\u0641\u062d\u0647 \u0648\u0631\u0648\u062f \u0633\u0627\u06cc\u062a \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u062f\u060c \u062a\u0623\u06cc\u06cc\u062f \u0646\u06a9\u0646\u06cc\u062f.", code),
        style = txt(15f, 22f, 400, pal.fg))
}
