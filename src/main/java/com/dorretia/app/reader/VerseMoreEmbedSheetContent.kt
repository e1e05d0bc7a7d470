/*
 * Draws one of three parts of the embed sheet from a single code string and palette: a monospace
 * block showing the code, a row of six cells showing how much of the code has been entered, or a
 * notice built from a fixed template and the code. The two-argument constructor always gives the
 * code block, while the three-argument one lets the caller choose. Nothing is kept between calls,
 * so each invoke renders only from the stored fields.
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
import androidx.compose.ui.graphics.RectangleShape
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

// Content of the embed sheet; classId selects the code block (0), the code cells (1) or the notice.
class VerseMoreEmbedSheetContent private constructor(
    val classId: Int,
    val pal: Palette,
    val code: String,
) {

    constructor(pal: Palette, code: String) : this(0, pal, code)

    /**
     * classId is taken from the caller unchecked, and any value other than 0 or 1 renders the
     * notice.
     */
    constructor(code: String, pal: Palette, classId: Int) : this(classId, pal, code)

    @Composable
    operator fun invoke() {
        // Every classId outside 0 and 1 reaches the final branch, which passes the fixed template
        // and code to Ascii.Lf and shows the result at 15sp-sized settings through txt.
        when (classId) {
            0 -> {
                // Forcing left-to-right direction keeps the code in its own order even inside a
                // right-to-left layout, and the monospace family keeps its characters aligned.
                val style = TextStyle(
                    color = pal.fg,
                    fontSize = 12.5.sp,
                    fontFamily = FontFamily.Monospace,
                    textDirection = TextDirection.Ltr,
                    lineHeight = 19.sp,
                )
                // The order of the modifiers matters. The 16dp padding comes before clip and
                // background, so it forms a clear margin outside the rounded fill, while the last
                // 12dp padding sits inside the fill around the text. Clipping before background is
                // what rounds the fill's corners. The testTag lets tests find this node.
                Text(
                    code,
                    Modifier
                        .testTag("emcode")
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(pal.field, RectangleShape)
                        .padding(12.dp),
                    style = style,
                )
            }

            // Six 42dp cells with five 8dp gaps take 292dp, and spacedBy with CenterHorizontally
            // centres that group in the full-width row.
            1 -> Row(
                Modifier.fillMaxWidth().padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            ) {
                // The cell count is fixed at six. Characters past index 5 are never drawn, and
                // when code has six or more characters, i never equals code.length, so no cell
                // gets the accent border.
                for (i in 0 until 6) {
                    // getOrNull gives null past the end of code, which leaves those cells blank.
                    // For the code "42", cells 0 and 1 show digits, cell 2 is highlighted, and
                    // cells 3 to 5 stay empty.
                    val ch = code.getOrNull(i)
                    // The first empty cell gets the thicker accent border.
                    Box(
                        Modifier
                            .size(42.dp, 50.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(pal.field, RectangleShape)
                            .border(
                                if (i == code.length) 2.dp else 1.dp,
                                if (i == code.length) pal.ac else pal.line,
                                RoundedCornerShape(8.dp),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // An empty code leaves all six cells blank with cell 0 highlighted,
                        // because code.length is 0.
                        if (ch != null) {
                            Text(
                                I18n.localDigits(ch.toString()),
                                style = txt(22f, 0f, 600, pal.fg),
                            )
                        }
                    }
                }
            }

            else -> Text(
                Lf(
                    "\u0628\u0627 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062f\u0631 \u00ab{0}\u00bb \u0648\u0627\u0631\u062f \u0633\u0627\u06cc\u062a \u0646\u0645\u0648\u0646\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0627\u06af\u0631 \u0627\u06cc\u0646 \u06a9\u062f \u0631\u0627 \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0648\u06cc \u0635\u0641\u062d\u0647 \u0648\u0631\u0648\u062f \u0633\u0627\u06cc\u062a \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u062f\u060c \u062a\u0623\u06cc\u06cc\u062f \u0646\u06a9\u0646\u06cc\u062f.",
                    code,
                ),
                style = txt(15f, 22f, 400, pal.fg),
            )
        }
    }
}
