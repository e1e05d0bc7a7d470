/*
 * Renders one entry of a lazy list of Mushaf pages. The list calls invoke with an item position,
 * which selects the matching MushafPage and draws it with tap and long-press callbacks bound to
 * the shared reader state. Unlike the pager page, it adds no scroll container or trailing spacer,
 * because the enclosing lazy list does the scrolling.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

class MushafPageItem(
    private val items: List<MushafPage>, private val index: QuranIndex, private val palette: Palette, private val model: ReaderModel, private val amiri: FontFamily, private val ctx: Context, private val scope: CoroutineScope, private val pager: DefaultPagerState, private val ui: MutableState<Any?>, private val rec: Recitation, private val surahFont: MutableState<FontFamily>, private val play: MutableState<PlayState>, private val toast: MutableState<Any?>, private val tool: MutableState<Any?>, private val study: MutableState<Any?>, private val picker: MutableState<Any?>, private val info: MutableState<Any?>, private val wordLongAt: MutableState<Long>, private val vmenu: MutableState<Pair<Verse, Float>?>, private val wmenu: MutableState<Any?>
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope, i: Int) {
    // The list's item count must not exceed items.size, or this lookup throws.
    val page = items[i]
    // The long-press lambda is remembered without keys, so the same instance survives every
    // recomposition of this item.
    MushafPageView( index, palette, page, model, amiri, surahFont.value, play.value.key, remember(model, ctx, index, scope, pager, ui, rec) {
      { v: Verse -> tap(rec, model, ui, ctx, index, scope, toast, tool, study, pager, picker, info, v) }
    }, remember() {
      { v: Verse, x: Float -> longPress(wordLongAt, vmenu, wmenu, v, x) }
    })
  }
}
