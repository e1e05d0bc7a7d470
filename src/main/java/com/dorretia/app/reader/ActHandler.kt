/*
 * Wraps the reader's shared screen state into one callable that takes a verse action and its
 * verse. Each call forwards both, with every held reference, to act.
 */
package com.dorretia.app.reader

import android.content.Context

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import com.dorretia.app.quran.QuranIndex

private class ActHandler(
    private val model: ReaderModel,
    private val ctx: Context,
    private val index: QuranIndex,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val toast: MutableState<String?>,
    private val tool: MutableState<String?>,
    private val study: MutableState<Study?>,
    private val pager: PagerState,
    private val picker: MutableState<Pair<Int, Verse>?>,
    private val info: MutableState<Pair<Verse, VerseAnalysis?>?>,
) : Function2<VerseAct, Verse, Unit> {
    /**
     * Holds no state beyond its constructor arguments, so each call sees whatever the shared
     * MutableState holders contain at that moment.
     */
    override fun invoke(a: VerseAct, v: Verse) {
        act(model, ctx, index, scope, toast, tool, study, pager, picker, info, a, v)
    }
}
