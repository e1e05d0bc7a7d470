/*
 * Renders one page of a verse-info pager. The page index picks an InfoTab, and the shared load
 * state picks what the page shows: a progress row, a failure message with a retry button, or that
 * tab's body. Every page reads the same state, so all tabs show loading or failure together. Only
 * the Ready case differs from tab to tab. Links in the body go to onLink, and the retry button
 * calls onRetry.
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
import androidx.compose.foundation.pager.PagerScope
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
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

// One page of the info sheet's pager: a spinner while loading, an error with retry, or the tab's body.
internal class VerseInfoPage(
    private val state: Load<VerseInfo>?,
    private val pal: Palette,
    private val onLink: (Any?) -> Unit,
    private val onRetry: () -> Unit,
) {
    /**
     * Declared as an operator extension on PagerScope so that the pager's page content can call
     * the instance directly with the page index.
     */
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // The page index must lie within InfoTab.entries, or this line throws; for example, page 1
        // selects the second entry.
        val tab = InfoTab.entries[page]
        Box(Modifier.fillMaxSize()) {
            val p = pal
            val st = state
            when (st) {
                // A null state is handled like Loading, so the spinner also shows before any load
                // has begun.
                null, Load.Loading -> {
                    Row(
                        Modifier.align(Alignment.Center).testTag("infoload"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CircularProgressIndicator(Modifier.size(20.dp), color = p.ac, strokeWidth = 2.dp)
                        Text(
                            L("در حال آوردن…"),
                            Modifier.padding(start = 10.dp),
                            style = txt(14f, 0f, 400, p.mute),
                        )
                    }
                }
                is Load.Failed -> {
                    // The test tags infoload, infofail and inforetry let UI tests find each state.
                    Column(
                        Modifier.align(Alignment.Center).padding(24.dp).testTag("infofail"),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        var label: String
                        // The message depends only on the problem's ordinal: 0 and 1 each get
                        // their own text, and every other value falls to a general one. Reordering
                        // that enum's constants therefore changes which message appears.
                        when (st.problem.ordinal) {
                            0 -> label = L("به اینترنت وصل نیستید؛ پس از وصل شدن دوباره امتحان کنید.")
                            1 -> label = L("سایت دیر پاسخ داد؛ دوباره امتحان کنید.")
                            else -> label = L("بارگذاری نشد؛ دوباره امتحان کنید.")
                        }
                        Text(label, style = txt(14.5f, 24f, 400, p.fg))
                        Spacer(Modifier.height(12.dp))
                        // The retry button is a styled Text. The clip and background come before
                        // clickable, so the tap area follows the rounded shape. The padding comes
                        // after clickable, so the padded area is tappable too.
                        Text(
                            L("تلاش دوباره"),
                            Modifier.testTag("inforetry")
                                .clip(RoundedCornerShape(22.dp))
                                .background(p.ac)
                                .clickable(onClick = onRetry)
                                .padding(horizontal = 22.dp, vertical = 11.dp),
                            style = txt(14.5f, 0f, 700, p.card),
                        )
                    }
                }
                is Load.Ready -> TabBody(p, tab, st.value, onLink)
            }
        }
    }
}
