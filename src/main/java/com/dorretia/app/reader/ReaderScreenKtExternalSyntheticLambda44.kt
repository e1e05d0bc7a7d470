/*
 * Wraps either a verse action or a Khatm management action in a no-argument callback that a click
 * handler can run later. The integer chosen at construction picks the behaviour. Ids 0 through 14
 * call ReaderScreen$act on the held verse with a fixed VerseAct, passing the model, context,
 * index, coroutine scope, pager state and five MutableState holders as given. Any other id runs
 * the Khatm branch, which builds a KhatmManagePageLaunch from the same fields and launches it in
 * the held ContextScope. Because the fields are typed Any, each branch casts them back, so the
 * constructor used must match the id.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.khatm.Group
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.KhatmManagePageLaunch
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch
import okhttp3.internal.HostnamesKt

/**
 * Every field is typed loosely so that both behaviours can share one set of fields: verse, model,
 * context, index, scope and state3 mean different things depending on classId, and only the casts
 * in invoke give them types. If the constructor and classId do not match, the result is a
 * ClassCastException when the callback is invoked, not when it is built.
 */
class ReaderScreenKtExternalSyntheticLambda44 private constructor(
    private val classId: Int,
    private val verse: Any,
    private val model: Any,
    @JvmField val context: Any,
    private val index: Any,
    private val scope: Any,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val state3: Any,
    private val state4: MutableState<*>,
    private val state5: MutableState<*>,
) : Function0<Unit> {

    /**
     * This constructor builds the verse-action form and stores its arguments in the order given,
     * so classId must be 0 to 14. A larger id would send these fields into the Khatm branch, where
     * the first cast, of the ReaderModel to KhatmApi, throws.
     */
    constructor(
        verse: Verse,
        model: ReaderModel,
        context: Context,
        index: QuranIndex,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: DefaultPagerState,
        state4: MutableState<*>,
        state5: MutableState<*>,
        classId: Int,
    ) : this(classId, verse, model, context, index, scope, state, state1, state2, state3, state4, state5)

    // Khatm management action: the fields are reused for the coroutine's arguments
    constructor(
        scope: ContextScope,
        api: KhatmApi,
        s: String,
        group: Group,
        function: Function0<*>,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
    ) : this(15, scope, api, s, group, function, state, state1, state2, state5, state3, state4)

    /**
     * Each call re-casts the fields and reuses the same MutableState holders, so repeated
     * invocations act on whatever those holders contain at that moment.
     */
    override fun invoke() {
        // For the Khatm form, the second constructor stores its arguments rotated: its state3,
        // state4 and state5 land in the fields state4, state5 and state3. The else branch passes
        // state4, state5 and state3 back out in that order, so KhatmManagePageLaunch receives them
        // in the constructor's original order, with the last one cast to MutableState<Int?>. The
        // resulting object is then given to launch as the coroutine body on the ContextScope held
        // in verse.
        when (classId) {
            // Id 0 requests VerseAct.Play for the held verse. Every numbered branch uses this
            // argument order: the holders state through state5 with the pager state between state2
            // and state4, then the act, then the verse.
            0 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Play,
                verse as Verse
            )
            // Id 1 requests VerseAct.Bookmark, and id 12 builds exactly the same call.
            1 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Bookmark,
                verse as Verse
            )
            // Id 2 requests VerseAct.Copy.
            2 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Copy,
                verse as Verse
            )
            // Id 3 requests VerseAct.Share.
            3 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Share,
                verse as Verse
            )
            // Id 4 requests VerseAct.Note, as id 13 does.
            4 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Note,
                verse as Verse
            )
            // Id 5 requests VerseAct.Tafsir.
            5 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Tafsir,
                verse as Verse
            )
            // Id 6 requests VerseAct.Study.
            6 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Study,
                verse as Verse
            )
            // Id 7 requests VerseAct.Repeat.
            7 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Repeat,
                verse as Verse
            )
            // Id 8 requests VerseAct.Save.
            8 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Save,
                verse as Verse
            )
            // Id 9 requests VerseAct.CopyAdv.
            9 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.CopyAdv,
                verse as Verse
            )
            // Id 10 requests VerseAct.Qr.
            10 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Qr,
                verse as Verse
            )
            // Id 11 requests VerseAct.Svc, the same call that id 14 makes.
            11 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Svc,
                verse as Verse
            )
            // Id 12 repeats the Bookmark call of id 1, so callbacks built with either id behave
            // the same.
            12 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Bookmark,
                verse as Verse
            )
            // Id 13 repeats the Note call of id 4.
            13 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Note,
                verse as Verse
            )
            // Id 14 repeats the Svc call of id 11. It is the last verse id, so every id above it
            // takes the Khatm branch.
            14 -> HostnamesKt.`ReaderScreen$act`(
                model as ReaderModel,
                context as Context,
                index as QuranIndex,
                scope as CoroutineScope,
                state,
                state1,
                state2,
                state3 as DefaultPagerState,
                state4,
                state5,
                VerseAct.Svc,
                verse as Verse
            )
            else -> KhatmManagePageLaunch(
                model as KhatmApi,
                context as String,
                index as Group,
                scope as Function0<Unit>,
                state as MutableState<Boolean?>,
                state1 as MutableState<Group?>,
                state2 as MutableState<Boolean?>,
                state4 as MutableState<Boolean?>,
                state5 as MutableState<Boolean?>,
                state3 as MutableState<Int?>,
                null
            )
                .let {
                    (verse as ContextScope).launch(block = it)
                }
        }
    }
}
