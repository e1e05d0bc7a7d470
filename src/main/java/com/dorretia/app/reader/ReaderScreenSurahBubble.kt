/*
 * Draws a tappable rounded label centered at the top of the full width, naming surah s from the
 * index. Its background is one of two fixed colors chosen by palette.dark, and a tap calls
 * onClick.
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** Bubble naming surah [s]; tapping it runs [onClick]. */
internal class ReaderScreenSurahBubble(
    private val index: QuranIndex,
    private val s: Int,
    private val palette: Palette,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Full-width row that centers the bubble at the top.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // index.surahs is read at s - 1, so s counts from 1: s = 1 reads surahs[0], and an s
            // outside the list fails here. Modifier order matters: clip comes before background
            // and clickable so the fill and the touch ripple are rounded, and padding comes after
            // clickable so the padded area is tappable too.
            Text(
                Lf("\u0633\u0648\u0631\u0647 {0}", index.surahs[s - 1].name),
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(if (palette.dark) 0xB31C242E else 0x99415A6E))
                    .clickable(onClickLabel = L("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0633\u0648\u0631\u0647"), onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 4.dp)
                    .testTag("surahbubble"),
                style = txt(14f, 0f, 500, Color.White)
            )
        }
    }
}
