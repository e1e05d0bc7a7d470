/*
 * Decides what one page of the outer reader pager shows, based on the page index and the flip
 * flag. Page 1 is a horizontal pager over the mushaf pages when flip is on and pages exist;
 * otherwise it is a vertical list kept in pageList. Every other page is a text list. The
 * MutableState delegates are passed on to these builders, so they all read and write the same
 * reader state.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

class ReaderPagerContent(
    private val flip: Boolean,
    private val pages: List<MushafPage>,
    private val pageList: LazyListState,
    private val quranIndex: QuranIndex,
    private val palette: Palette,
    private val model: ReaderModel,
    private val family: FontFamily,
    private val surahFontDelegate: MutableState<FontFamily?>,
    private val playDelegate: MutableState<PlayState>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val pager: PagerState,
    private val uiDelegate: MutableState<ReaderUi>,
    private val recitation: Recitation,
    private val wlist: LazyListState,
    private val list: LazyListState,
    private val marksDelegate: MutableState<List<Mark>>,
    private val hit: String,
    private val toastDelegate: MutableState<String?>,
    private val toolDelegate: MutableState<WordRef?>,
    private val studyDelegate: MutableState<StudyLoad>,
    private val pickerDelegate: MutableState<Picker?>,
    private val infoDelegate: MutableState<StudyRow?>,
    private val wordLongAtDelegate: MutableState<Int?>,
    private val vmenuDelegate: MutableState<VerseRef?>,
    private val wmenuDelegate: MutableState<WordRef?>,
) {
  /**
   * Because this is an operator extension on PagerScope, it is called as instance(page) inside a
   * pager's content lambda. For example, page 0 gives the "rlist" list on list and page 2 gives
   * the "wlist" list on wlist.
   */
  @Suppress("UNUSED", "LongMethod")
  @Composable
  operator fun PagerScope.invoke(page: Int) {
    val tot = 24.dp
    val tnav = WindowInsets.navigationBars
    // A 24 dp tall modifier with the navigation bar insets applied as padding, passed to whichever
    // builder below runs.
    val tnsModifier = Modifier.height(tot).windowInsetsPadding(tnav)
    // With flip on but no pages, page 1 skips this branch and shows the vertical list instead.
    if (page == 1 && flip && pages.isNotEmpty()) {
      val fstate = rememberPagerState(0) { pages.size }
      // Each flip page is keyed by its page's hashCode, so pages with equal hash codes get equal
      // keys. The key lambda is remembered per pages list.
      HorizontalPager(fstate, Modifier.fillMaxSize().testTag("pflip"), key = remember(pages) { { index: Int -> pages[index].hashCode() } }) { flipPage ->
        ReaderFlipPage(flipPage, context, pager, uiDelegate, surahFontDelegate, playDelegate, toastDelegate, toolDelegate, studyDelegate, pickerDelegate, infoDelegate, wordLongAtDelegate, vmenuDelegate, wmenuDelegate, tnsModifier, family, quranIndex, model, recitation, palette, pages, scope)
      }
    } else if (page == 1) {
      // The builder is rebuilt only when one of these keys changes. The other delegates it
      // receives are not keys.
      val scroll = remember(pages, quranIndex, palette, model, family, surahFontDelegate, playDelegate, pager, uiDelegate, context, scope, recitation, tnsModifier) {
        ReaderListAction(context, pager, uiDelegate, surahFontDelegate, playDelegate, toastDelegate, toolDelegate, studyDelegate, pickerDelegate, infoDelegate, wordLongAtDelegate, vmenuDelegate, wmenuDelegate, tnsModifier, family, quranIndex, model, recitation, palette, pages, scope)
      }
      LazyColumn(Modifier.fillMaxSize().testTag("plist"), state = pageList, content = scroll)
    } else {
      val scrolla = remember(uiDelegate, quranIndex, palette, surahFontDelegate, family, model, playDelegate, marksDelegate, page, hit, context, scope, pager, recitation, tnsModifier) {
        ReaderTextAction(quranIndex, palette, family, model, page, hit, uiDelegate, surahFontDelegate, playDelegate, marksDelegate, context, scope, toastDelegate, toolDelegate, studyDelegate, pager, pickerDelegate, infoDelegate, recitation, wordLongAtDelegate, vmenuDelegate, wmenuDelegate, tnsModifier)
      }
      // Page 2 and the other pages use the same builder type but different list states and test
      // tags, so each keeps its own scroll position.
      LazyColumn(Modifier.fillMaxSize().testTag(if (page == 2) "wlist" else "rlist"), state = if (page == 2) wlist else list, content = scrolla)
    }
  }
}
