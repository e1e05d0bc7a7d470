/*
 * Renders one page of a horizontal pager. The pager calls invoke with a page number, which picks
 * the matching MushafPage and shows it in a vertically scrollable column followed by a trailing
 * spacer. All reader state arrives through the constructor as shared MutableState holders, so taps
 * and long-presses on verses write into the same state the rest of the reader observes.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

class HorizontalPagerPage(
    private val index: QuranIndex, private val pages: List<MushafPage>, private val model: ReaderModel, private val amiri: FontFamily, private val ctx: Context, private val scope: CoroutineScope, private val pager: DefaultPagerState, private val ui: MutableState<Any?>, private val rec: Recitation, private val end: Modifier, private val surahFont: MutableState<FontFamily>, private val palette: Palette, private val play: MutableState<PlayState>, private val toast: MutableState<Any?>, private val tool: MutableState<Any?>, private val study: MutableState<Any?>, private val picker: MutableState<Any?>, private val info: MutableState<Any?>, private val wordLongAt: MutableState<Long>, private val vmenu: MutableState<Pair<Verse, Float>?>, private val wmenu: MutableState<Any?>
) : @Composable (PagerScope, Int) -> Unit {
  @Composable
  override fun invoke(pagerScope: PagerScope, i: Int) {
    // Each page gets its own remembered scroll state, so scrolling one page down does not move its
    // neighbours.
    Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The pager's page count must not exceed pages.size, or this lookup throws.
      val page = pages[i]
      // Reading surahFont.value and play.value.key here makes the page recompose when the font or
      // the playing key changes, and both callbacks are remembered so that recomposition reuses
      // them.
      MushafPageView( index, palette, page, model, amiri, surahFont.value, play.value.key, remember(model, ctx, index, scope, pager, ui, rec) {
        { v: Verse -> tap(rec, model, ui, ctx, index, scope, toast, tool, study, pager, picker, info, v) }
      }, remember() {
        { v: Verse, x: Float -> longPress(wordLongAt, vmenu, wmenu, v, x) }
      })
      Spacer(modifier = end)
    }
  }
}
