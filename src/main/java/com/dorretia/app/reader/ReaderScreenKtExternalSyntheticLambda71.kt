/*
 * Handles a choice from a verse's action menu, which is either a VerseAct or a Svc depending on
 * the constructor used. Both paths first clear the pending menu pair in state. Most choices are
 * then forwarded to ReaderScreen$act with the same model, context, index, scope, pager and
 * holders, and state goes in the second MutableState slot. A few Svc choices instead load verse
 * info and open it on a tab by storing a triple in state5.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.HostnamesKt

/**
 * The primary constructor leaves classId at 0, so the callback expects a VerseAct. It differs from
 * the secondary constructor only in the order of model and state.
 */
class ReaderScreenKtExternalSyntheticLambda71(
    private val verse: Verse,
    private val state: MutableState<Pair<VerseAct, Verse>?>,
    private val model: ReaderModel,
    @JvmField val context: Context,
    private val index: QuranIndex,
    private val scope: CoroutineScope,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val state3: DefaultPagerState,
    private val state4: MutableState<*>,
    private val state5: MutableState<Triple<Int, Int, InfoTab>?>,
) : Function1<Any, Unit> {
    /**
     * 0 means the argument is a VerseAct and 1 means it is a Svc; only the secondary constructor
     * sets 1.
     */
    private var classId: Int = 0

    /**
     * Passing model before state selects this constructor and switches the callback to Svc
     * handling. Passing them in the other order builds the VerseAct form instead.
     */
    constructor (
        verse: Verse,
        model: ReaderModel,
        state: MutableState<Pair<VerseAct, Verse>?>,
        context: Context,
        index: QuranIndex,
        scope: CoroutineScope,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: DefaultPagerState,
        state4: MutableState<*>,
        state5: MutableState<Triple<Int, Int, InfoTab>?>,
    ) : this(verse, state, model, context, index, scope, state1, state2, state3, state4, state5,) {
        this.classId = 1
    }

    /**
     * The argument is cast without a type check, so a value of the wrong type for the current mode
     * throws a ClassCastException.
     */
    override fun invoke(p: Any) {
        when (classId) {
            0 -> {
                val act = p as VerseAct
                // State is cleared before forwarding, and the same holder is then passed to act in
                // the slot after state1, so act starts with null there.
                state.value = null
                HostnamesKt.`ReaderScreen$act`(
                    model,
                    context,
                    index,
                    scope,
                    state1,
                    state,
                    state2,
                    state3,
                    state4,
                    state5,
                    act,
                    verse
                )
            }
            else -> {
                val svc = p as Svc
                state.value = null

                // Dispatch by the service's position in its enum
                when (svc.ordinal) {
                    // The mapping follows the declaration order of Svc, so reordering or inserting
                    // Svc constants changes which act each service triggers. Ordinal 0 forwards
                    // VerseAct.Play.
                    0 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Play,
                        verse
                    )
                    // Ordinal 1 forwards VerseAct.Range.
                    1 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Range,
                        verse
                    )
                    // Ordinal 2 forwards VerseAct.Translations.
                    2 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Translations,
                        verse
                    )
                    // Ordinal 3 forwards VerseAct.Tafsir.
                    3 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Tafsir,
                        verse
                    )
                    // Ordinal 4 forwards VerseAct.Share.
                    4 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Share,
                        verse
                    )
                    // Ordinal 5 forwards VerseAct.Copy.
                    5 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Copy,
                        verse
                    )
                    6 -> {
                        // Ordinal 6 stores the pair (VerseAct.Svc, verse) before calling act with
                        // Bookmark, so act sees that pair in state instead of the null set just
                        // above.
                        state.value = Pair(VerseAct.Svc, verse)

                        HostnamesKt.`ReaderScreen$act`(
                            model,
                            context,
                            index,
                            scope,
                            state1,
                            state,
                            state2,
                            state3,
                            state4,
                            state5,
                            VerseAct.Bookmark,
                            verse
                        )
                    }
                    // Ordinal 7 forwards VerseAct.Study.
                    7 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Study,
                        verse
                    )
                    8, 9, 10, 11, 13 -> {
                        // These services open the info sheet on the tab of the same name
                        model.loadInfo(verse.s, verse.v, false)

                        // InfoTab.valueOf matches by constant name and throws
                        // IllegalArgumentException if InfoTab has no constant with the service's
                        // name. The triple is stored only after loadInfo has been called for the
                        // verse's s and v.
                        state5.value = Triple(verse.s, verse.v, InfoTab.valueOf(svc.name))
                    }
                    // Ordinal 12 forwards VerseAct.Note. Any ordinal above 13 reaches the else
                    // branch and throws NoWhenBranchMatchedException.
                    12 -> HostnamesKt.`ReaderScreen$act`(
                        model,
                        context,
                        index,
                        scope,
                        state1,
                        state,
                        state2,
                        state3,
                        state4,
                        state5,
                        VerseAct.Note,
                        verse
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
