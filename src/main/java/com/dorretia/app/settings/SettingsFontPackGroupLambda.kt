/*
 * Shows the download entry for the mushaf page fonts, driven by a completion flag and a shared
 * MutableState of FontPack.State. Its running, done, fraction and failed fields are read on every
 * recomposition. The main item switches its title and colour between complete, running and idle,
 * and a tap starts FontPack only when the pack is neither complete nor running. While running, a
 * progress bar and a stop item follow it; otherwise a failure note appears when failed is
 * positive. Because st is read here, writes to it from the download side recompose this group.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.reader.FontPack
import com.dorretia.app.ui.BookIcon
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.num
import okhttp3.internal.txt

/* Group content for downloading the Quran page fonts: status item, progress with stop, or failure note. */
internal class SettingsFontPackGroupLambda(
    private val palette: Palette,
    private val complete: Boolean,
    private val st: MutableState<FontPack.State>,
    private val ctx: Context,
) {
    /**
     * columnScope is not read; the items are emitted straight into the caller's column.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The title is chosen with complete first, then running, then idle, so a finished pack
        // keeps its complete text even if running is still set.
        val title = Ascii.L(
            if (complete) "\u0647\u0645\u0647 \u0642\u0644\u0645\u200c\u0647\u0627 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0627\u0633\u062a"
            else if (st.value.running) "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u06cc\u0631\u06cc\u2026"
            else "\u0628\u0627\u0631\u06af\u06cc\u0631\u06cc \u0647\u0645\u0647 \u0642\u0644\u0645\u200c\u0647\u0627\u06cc \u0645\u0635\u062d\u0641"
        )
        val done = st.value.done
        // Progress out of the 604 mushaf pages
        val sub = Ascii.Lf("{0} \u0627\u0632 {1}", num(if (done > 604) 604 else done), num(604))
        Item(
            palette,
            title,
            "qfonts",
            BookIcon,
            SC.quran,
            sub,
            subColor = palette.mute,
            titleColor = if (complete) palette.fg else palette.ac,
            onClick = { if (!complete && !st.value.running) FontPack.start(ctx) },
        )
        if (st.value.running) {
            LinearProgressIndicator(
                progress = { st.value.fraction },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp, vertical = 6.dp)
                    .testTag("qfonts:bar"),
                color = palette.ac,
                trackColor = palette.line,
                strokeCap = StrokeCap.Butt,
                gapSize = 0.dp,
            )
            // Stop is offered only while running, and it goes through FontPack with the same
            // context that start uses.
            Item(
                palette,
                Ascii.L("\u062a\u0648\u0642\u0641"),
                "qfonts:stop",
                titleColor = SC.danger,
                onClick = { FontPack.stop(ctx) },
            )
        } else if (st.value.failed > 0) {
            // The failure note is in the else branch, so it is hidden while a retry is running and
            // shows only the count left in failed afterwards.
            Text(
                Ascii.Lf(
                    "{0} \u0635\u0641\u062d\u0647 \u06af\u0631\u0641\u062a\u0647 \u0646\u0634\u062f\u061b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0632\u0646\u06cc\u062f.",
                    num(st.value.failed)
                ),
                Modifier.padding(horizontal = 21.dp, vertical = 6.dp),
                style = txt(13f, 0f, 400, SC.danger),
            )
        }
    }
}
