/*
 * Turns a verse action into a two-argument function. invoke forwards the chosen VerseAct and its
 * Verse to act, together with the reader model, context, index, scope, pager and the UI state
 * holders captured at construction.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope

class VerseActHandler(
    private val model: ReaderModel, private val ctx: Context, private val index: QuranIndex, private val scope: CoroutineScope, private val toast: MutableState<Any?>, private val tool: MutableState<Any?>, private val study: MutableState<Any?>, private val pager: DefaultPagerState, private val picker: MutableState<Any?>, private val info: MutableState<Any?>
) : (VerseAct, Verse) -> Unit {
  override fun invoke(a: VerseAct, v: Verse) {
    act(model, ctx, index, scope, toast, tool, study, pager, picker, info, a, v)
  }
}
