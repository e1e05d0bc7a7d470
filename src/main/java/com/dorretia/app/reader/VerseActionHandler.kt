/*
 * Two handlers route a user's choice for a verse into readerScreenAct with the shared screen
 * states. VerseActionHandler takes a VerseAct directly. VerseServiceHandler takes a Svc menu entry
 * and maps it by ordinal, either forwarding an action or asking the model to load verse info and
 * then opening an info tab. Both clear the pending pair first.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope

// Clears the pending action, then runs the chosen action on the captured verse.
internal class VerseActionHandler(
    private val verse: Verse,
    private val pending: MutableState<Pair<VerseAct, Verse>?>,
    private val model: ReaderModel,
    private val context: Context,
    private val index: QuranIndex,
    private val scope: CoroutineScope,
    private val sheetState: MutableState<Toast?>,
    private val dialogState: MutableState<Verse?>,
    private val pagerState: PagerState,
    private val actionState: MutableState<Boolean>,
    private val infoTabState: MutableState<Triple<Int, Int, InfoTab>?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val act = it as VerseAct
        // The pending pair is cleared before readerScreenAct, which receives the same state and
        // may set a new pair.
        pending.value = null
        readerScreenAct(
            model = model,
            context = context,
            index = index,
            scope = scope,
            sheetState = sheetState,
            pending = pending,
            dialogState = dialogState,
            pagerState = pagerState,
            actionState = actionState,
            infoTabState = infoTabState,
            a = act,
            v = verse,
        )
    }
}

// Maps an entry of the services menu to a verse action or an info tab.
internal class VerseServiceHandler(
    private val verse: Verse,
    private val model: ReaderModel,
    private val pending: MutableState<Pair<VerseAct, Verse>?>,
    private val context: Context,
    private val index: QuranIndex,
    private val scope: CoroutineScope,
    private val sheetState: MutableState<Toast?>,
    private val dialogState: MutableState<Verse?>,
    private val pagerState: PagerState,
    private val actionState: MutableState<Boolean>,
    private val infoTabState: MutableState<Triple<Int, Int, InfoTab>?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val svc = it as Svc
        pending.value = null
        // Ordinals follow the declaration order of Svc.
        when (svc.ordinal) {
            // Ordinals 0 to 7 and 12 map one-to-one onto verse actions; reordering Svc changes
            // which action runs.
            0 -> act(VerseAct.Play)
            1 -> act(VerseAct.Range)
            2 -> act(VerseAct.Translations)
            3 -> act(VerseAct.Tafsir)
            4 -> act(VerseAct.Share)
            5 -> act(VerseAct.Copy)
            6 -> {
                // Pending is set again to the services entry for this verse after the clear above,
                // so the pair is in place while the bookmark action runs.
                pending.value = VerseAct.Svc to verse
                act(VerseAct.Bookmark)
            }
            7 -> act(VerseAct.Study)
            // InfoTab.valueOf(svc.name) requires an InfoTab constant named like each of these
            // entries; a missing name throws IllegalArgumentException.
            8, 9, 10, 11, 13 -> {
                model.loadInfo(verse.s, verse.v, false)
                infoTabState.value = Triple(verse.s, verse.v, InfoTab.valueOf(svc.name))
            }
            // Ordinal 12 sits between the info-tab ordinals, so Note is handled apart from 8–11
            // and 13.
            12 -> act(VerseAct.Note)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Forwards the same captured states as VerseActionHandler, so both handlers reach
     * readerScreenAct identically.
     */
    private fun act(act: VerseAct) {
        readerScreenAct(
            model = model,
            context = context,
            index = index,
            scope = scope,
            sheetState = sheetState,
            pending = pending,
            dialogState = dialogState,
            pagerState = pagerState,
            actionState = actionState,
            infoTabState = infoTabState,
            a = act,
            v = verse,
        )
    }
}
