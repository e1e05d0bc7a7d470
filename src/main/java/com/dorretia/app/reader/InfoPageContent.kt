/*
 * Renders one page of the info pager by switching on the load state it is given. A null or Loading
 * state shows a small spinner with a caption. Failed shows a message picked by the problem kind,
 * with a retry pill that calls onRetry. Ready hands the loaded VerseInfo and this page's tab to
 * TabBody. InfoSheetContent passes the same state to every page, so all tabs show the spinner or
 * the failure at the same time.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** Pager page for one tab: the loading spinner, a retryable failure, or the body. */
@Composable
internal fun InfoPageContent(
    page: Int,
    state: Load<VerseInfo?>?,
    pal: Palette,
    onLink: (InfoLink) -> Unit,
    onRetry: () -> Unit,
) {
    // The page number is used directly as an index into InfoTab.entries, so a page outside that
    // range throws IndexOutOfBoundsException here.
    val tab = InfoTab.entries[page]
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        when (state) {
            // A null state, before any load has begun, is treated like Loading, so a page is never
            // left blank.
            null, Load.Loading -> Row(Modifier.align(Alignment.Center).testTag("infoload"),
                verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(20.dp), color = pal.ac, strokeWidth = 2.dp)
                Text(L("در حال آوردن…"), Modifier.padding(start = 10.dp), style = txt(14f, 0f, 400, pal.mute))
            }
            is Load.Failed -> Column(
                Modifier.align(Alignment.Center).padding(24.dp).testTag("infofail"),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // Offline and Timeout get their own messages; every other problem the general one.
                Text(when (state.problem) {
                    Problem.Offline -> L("به اینترنت وصل نیستید؛ پس از وصل شدن دوباره امتحان کنید.")
                    Problem.Timeout -> L("سایت دیر پاسخ داد؛ دوباره امتحان کنید.")
                    else -> L("بارگذاری نشد؛ دوباره امتحان کنید.")
                }, style = txt(14.5f, 24f, 400, pal.fg))
                Spacer(Modifier.height(12.dp))
                // The retry control is a styled Text, not a Button. Because clickable comes before
                // the inner padding, the whole padded pill responds to taps, not just the glyphs.
                Text(L("تلاش دوباره"),
                    modifier = Modifier.testTag("inforetry")
                        .clip(RoundedCornerShape(22.dp)).background(pal.ac)
                        .clickable(onClick = onRetry).padding(horizontal = 22.dp, vertical = 11.dp),
                    style = txt(14.5f, 0f, 700, pal.card))
            }
            is Load.Ready -> TabBody(
                pal, tab, state.value ?: VerseInfo(emptyList(), emptyList()), onLink)
        }
    }
}
