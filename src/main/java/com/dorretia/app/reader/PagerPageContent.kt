/*
 * Draws one mushaf page inside a horizontal pager. The page index selects a MushafPage from pages,
 * which is laid out in a vertically scrolling column followed by a spacer. Word tap and long-press
 * handlers are built from the shared MutableState holders, so they write into the same toast,
 * menu, picker, info and study state that the rest of the reader observes.
 */
package com.dorretia.app.reader

import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

/** Per-page content for the [HorizontalPager] (mushaf book). */
private class PagerPageContent(
    private val ctx: Context, private val pager: PagerState,
    private val ui: MutableState<Ui?>, private val surahFont: MutableState<FontFamily?>,
    private val play: MutableState<PlayState>, private val toast: MutableState<String?>,
    private val tool: MutableState<String?>, private val study: MutableState<Study?>,
    private val picker: MutableState<Pair<Int, Verse>?>, private val info: MutableState<Pair<Verse, VerseAnalysis?>?>,
    private val wordLongAt: MutableState<Long>, private val vmenu: MutableState<Pair<Verse, Float>?>,
    private val wmenu: MutableState<Pair<Placed, Float>?>,
    private val end: Modifier, private val amiri: FontFamily,
    private val index: QuranIndex, private val model: ReaderModel, private val rec: Recitation,
    private val pal: Palette, private val pages: List<MushafPage>, private val scope: kotlinx.coroutines.CoroutineScope,
) : @Composable PagerScope.(Int) -> Unit {
    /**
     * pagerScope is unused. pageIdx must be a valid index into pages, or the lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable override fun invoke(pagerScope: PagerScope, pageIdx: Int) {
        val meta = pages[pageIdx]
        // Each page composition remembers its own scroll state, so vertical position is kept per
        // page.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            MushafPageView(
                index,
                pal,
                meta,
                model,
                amiri,
                surahFont.value,
                play.value.key,
                remember(model, ctx, index, scope, pager, ui, rec) {
                    WordTapHandler(rec, model, ui, ctx, index, scope, toast, tool, study, pager, picker, info)
                },
                remember { WordLongHandler(wordLongAt, vmenu, wmenu) },
            )
            // The spacer sits inside the scrolling column, so the size set by end adds to how far
            // the page can scroll.
            Spacer(end)
        }
    }
}
