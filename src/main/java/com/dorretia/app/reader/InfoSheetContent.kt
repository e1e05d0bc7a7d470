/*
 * Lays out the verse-info sheet at a fixed height h: a header naming the surah and verse, a
 * scrollable tab row, a horizontal pager of tab pages, and previous/next verse buttons. The
 * PagerState is the only record of the selected tab. The tab row reads its currentPage for
 * highlighting and scrolls it when a tab is tapped, and the step buttons report it to onStep.
 * Loading is left to the caller: the load state and onRetry come in, and every pager page renders
 * that same state through InfoPageContent.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sheet body: header, tab row, the tab pager and the previous/next verse buttons. */
@Composable
internal fun InfoSheetContent(
    h: Dp, pal: Palette, index: QuranIndex, surah: Int, verse: Int,
    onClose: () -> Unit, pager: PagerState,
    info: VerseInfo?, scope: CoroutineScope,
    state: Load<VerseInfo?>?, onLink: (InfoLink) -> Unit,
    onRetry: () -> Unit, onStep: (Int, Int, Int) -> Unit,
) {
    Column(Modifier.height(h)) {
        // surah is 1-based, so surah 1 reads surahs[0]. A surah of 0 would throw.
        SheetHead(pal, Lf("{0}، آیه {1}", index.surahs[surah - 1].name, num(verse)), onClose)
        // The selected index, each tab's weight and colours all follow pager.currentPage, so
        // swiping the pager moves the highlight with no extra state. Tapping a tab launches
        // animateScrollToPage on scope because that call suspends and cannot run directly in the
        // click handler.
        ScrollableTabRow(selectedTabIndex = pager.currentPage,
            modifier = Modifier.fillMaxWidth().testTag("infotabs"),
            edgePadding = 8.dp,
            containerColor = Color.Transparent,
            contentColor = pal.ac,
            indicator = { positions ->
                positions.getOrNull(pager.currentPage)?.let {
                    // The getOrNull above means no indicator is drawn when currentPage has no
                    // measured tab position, instead of throwing.
                    TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(it), color = pal.ac)
                }
            },
            divider = {},
            tabs = { InfoTab.entries.forEachIndexed { page, tab ->
                Text(tab.label,
                    fontSize = 14.sp,
                    fontWeight = if (pager.currentPage == page) FontWeight.Bold else FontWeight.Medium,
                    color = if (pager.currentPage == page) pal.card else pal.mute,
                    modifier = Modifier.padding(horizontal = 2.dp).clip(RoundedCornerShape(22.dp))
                        .background(if (pager.currentPage == page) pal.ac else pal.bg)
                        .clickable { scope.launch { pager.animateScrollToPage(page) } }
                        .padding(horizontal = 14.dp, vertical = 8.dp))
            } }
        )
        HorizontalDivider(thickness = 0.5.dp, color = pal.line)
        // weight(1f) gives the pager all the height left inside h after the header, tab row and
        // step row. key = { it } keys each page by its own index.
        HorizontalPager(state = pager, modifier = Modifier.weight(1f).fillMaxWidth(),
            key = { it }) { page ->
            InfoPageContent(page, state, pal, onLink, onRetry)
        }
        // Stepping to an adjacent verse passes the current tab on, so prev/next keeps the chosen section.
        HorizontalDivider(thickness = 0.5.dp, color = pal.line)
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
            // When step returns null, the matching button is disabled and its click handler does
            // nothing. Otherwise the pair is destructured into surah and verse for onStep.
            val prev = index.step(surah, verse, -1)
            val next = index.step(surah, verse, 1)
            StepBtn(pal, L("آیه قبل"), enabled = prev != null, tag = "infoprev") {
                // coerceAtLeast(0) keeps the tab index handed to onStep from going negative. A
                // currentPage of 2 passes through as 2.
                prev?.let { (s, v) -> onStep(s, v, pager.currentPage.coerceAtLeast(0)) }
            }
            // This weighted spacer pushes the previous and next buttons to opposite ends of the
            // row.
            Spacer(Modifier.weight(1f))
            StepBtn(pal, L("آیه بعد"), enabled = next != null, tag = "infonext") {
                next?.let { (s, v) -> onStep(s, v, pager.currentPage.coerceAtLeast(0)) }
            }
        }
    }
}
