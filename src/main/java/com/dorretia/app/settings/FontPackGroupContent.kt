/*
 * Shows the settings rows for fetching the page font pack, driven by the observed FontPack.State.
 * A main item's title, colour and tap action depend on whether the pack is complete or running.
 * While a run is active, a progress bar and a stop item follow it; otherwise, a failure note
 * appears if any pages failed. Reading state.value during composition makes this UI recompose
 * whenever FontPack updates that state.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.reader.FontPack
import com.dorretia.app.ui.BookIcon
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt
import com.dorretia.app.ui.theme.Palette

// ردیف بارگیری قلم‌های ۶۰۴ صفحهٔ مصحف، با نوار پیشرفت و دکمهٔ توقف هنگام بارگیری
@Composable
internal fun FontPackGroupContent(pal: Palette, complete: Boolean, state: State<FontPack.State>, c: Context) {
    // The title checks complete first, then running, then falls back to the start prompt. The
    // value text clamps done at 604, so a count of 610 still reads as 604 of 604.
    Item(pal, L(if (complete) "همه قلم\u200Cها روی گوشی است" else if (state.value.running) "در حال بارگیری…" else "بارگیری همه قلم\u200Cهای مصحف"),
        "qfonts", BookIcon, SC.quran, state.value.done.let { Lf("{0} از {1}", num(it.coerceAtMost(604)), num(604)) },
        valueColor = pal.mute, titleColor = if (complete) pal.fg else pal.ac) {
        // Tapping starts a fetch only when the pack is incomplete and no run is active, so
        // repeated taps during a download never start a second run.
        if (!complete && !state.value.running) FontPack.start(c)
    }
    if (state.value.running) {
        // Progress comes from FontPack.progress applied to done. The lambda form reads the state
        // when the bar is drawn.
        LinearProgressIndicator(
            progress = { FontPack.progress(state.value.done) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp, vertical = 6.dp)
                .testTag("qfonts:bar"),
            color = pal.ac, trackColor = pal.line,
        )
        Item(pal, L("توقف"), "qfonts:stop", titleColor = SC.danger) { FontPack.stop(c) }
    } else if (state.value.failed > 0) {
        // This branch is reached only when no run is active and failed is above zero, so the note
        // disappears as soon as a new run starts.
        Text(Lf("{0} صفحه گرفته نشد؛ اینترنت را بررسی و دوباره بزنید.", num(state.value.failed)),
            Modifier.padding(horizontal = 21.dp, vertical = 6.dp),
            style = txt(13f, 0f, 400, SC.danger))
    }
}
