/*
 * Turns a verse action into a two-argument function. invoke forwards the chosen VerseAct and its
 * Verse to act, together with the reader model, context, index, scope, pager and the UI state
 * holders captured at construction.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope

class VerseActHandler(
    private val model: ReaderModel, private val ctx: Context, private val index: QuranIndex, private val scope: CoroutineScope, private val toast: MutableState<Toast?>, private val tool: MutableState<Pair<VerseAct, Verse>?>, private val study: MutableState<Verse?>, private val pager: PagerState, private val picker: MutableState<Boolean>, private val info: MutableState<Triple<Int, Int, InfoTab>?>
) : (VerseAct, Verse) -> Unit {
  override fun invoke(a: VerseAct, v: Verse) {
    act(model, ctx, index, scope, toast, tool, study, pager, picker, info, a, v)
  }
}
