/*
 * Packs the inputs of one deferred action into a single Function0 that the UI can call later. Two
 * constructor shapes write different kinds of objects into the same untyped fields. The verse
 * shape feeds ReaderScreen$act with a fixed VerseAct per id. The khatm shape turns the same slots
 * into a KhatmManageLaunch coroutine. Because the slots are shared, each cast in invoke holds only
 * when the id matches the constructor that built the object.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import com.dorretia.app.khatm.Group
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.KhatmManageLaunch
import com.dorretia.app.quran.QuranIndex
import kotlin.io.TextStreamsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

// Ids 0..14 run a verse action in the reader; id 15 launches a khatm group update.
class ReaderScreenExternalSyntheticLambda44 : Function0<Any?> {
    /**
     * Selects the branch in invoke. The khatm constructor always sets 15, while the verse
     * constructor stores whatever id it is given.
     */
    val classId: Int
    /**
     * Holds a Verse for ids 0 to 14, and the CoroutineScope that runs the khatm job for id 15.
     */
    val verseOrScope: Any
    /**
     * Holds the ReaderModel in the verse shape and the KhatmApi in the khatm shape.
     */
    val modelOrApi: Any
    /**
     * Holds the Context for verse actions and the String code for the khatm launch.
     */
    val contextOrCode: Any
    /**
     * Holds the QuranIndex or the Group, depending on the constructor.
     */
    val indexOrGroup: Any
    /**
     * Holds the scope handed to ReaderScreen$act, or the change callback handed to
     * KhatmManageLaunch.
     */
    val scopeOrCallback: Any
    /**
     * Both constructors put their first three states into these same three slots, and invoke
     * passes them on in this order.
     */
    val state: MutableState<Any?>
    val secondState: MutableState<Any?>
    val thirdState: MutableState<Any?>
    /**
     * Holds the DefaultPagerState for verse actions. For id 15 it holds the sixth state, which
     * invoke passes after fifthState.
     */
    val pagerOrState: Any
    /**
     * The verse shape fills this slot and fifthState from state4 and state5, while the khatm shape
     * fills them from state3 and state4.
     */
    val fourthState: MutableState<Any?>
    val fifthState: MutableState<Any?>

    /**
     * The verse shape. invoke expects ids 0 to 14 here, because any other id takes the khatm
     * branch and casts verseOrScope to CoroutineScope.
     */
    constructor(
        verse: Verse,
        model: ReaderModel,
        context: Context,
        index: QuranIndex,
        scope: CoroutineScope,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        pagerState: DefaultPagerState,
        state4: MutableState<Any?>,
        state5: MutableState<Any?>,
        classId: Int
    ) {
        this.classId = classId
        this.verseOrScope = verse
        this.modelOrApi = model
        this.contextOrCode = context
        this.indexOrGroup = index
        this.scopeOrCallback = scope
        this.state = state
        this.secondState = state1
        this.thirdState = state2
        this.pagerOrState = pagerState
        this.fourthState = state4
        this.fifthState = state5
    }

    /**
     * The khatm shape. Fixing classId at 15 sends every call on such an object into the else
     * branch of invoke.
     */
    constructor(
        scope: CoroutineScope,
        api: KhatmApi,
        code: String,
        group: Group,
        onChanged: () -> Unit,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
        state4: MutableState<Any?>,
        state5: MutableState<Any?>
    ) {
        this.classId = 15
        this.verseOrScope = scope
        this.modelOrApi = api
        this.contextOrCode = code
        this.indexOrGroup = group
        this.scopeOrCallback = onChanged
        this.state = state
        this.secondState = state1
        this.thirdState = state2
        // From here the slots shift by one: state3 goes to fourthState, state4 to fifthState and
        // state5 to pagerOrState. invoke reads them back in that order, so KhatmManageLaunch
        // receives state through state5 in constructor order.
        this.fourthState = state3
        this.fifthState = state4
        this.pagerOrState = state5
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The verse branches differ only in the VerseAct they pass. Ids 0 to 11 map in
                // order to Play, Bookmark, Copy, Share, Note, Tafsir, Study, Repeat, Save,
                // CopyAdv, Qr and Svc.
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Play, verseOrScope as Verse)
                return Unit
            }
            1 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Bookmark, verseOrScope as Verse)
                return Unit
            }
            2 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Copy, verseOrScope as Verse)
                return Unit
            }
            3 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Share, verseOrScope as Verse)
                return Unit
            }
            4 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Note, verseOrScope as Verse)
                return Unit
            }
            5 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Tafsir, verseOrScope as Verse)
                return Unit
            }
            6 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Study, verseOrScope as Verse)
                return Unit
            }
            7 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Repeat, verseOrScope as Verse)
                return Unit
            }
            8 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Save, verseOrScope as Verse)
                return Unit
            }
            9 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.CopyAdv, verseOrScope as Verse)
                return Unit
            }
            10 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Qr, verseOrScope as Verse)
                return Unit
            }
            11 -> {
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Svc, verseOrScope as Verse)
                return Unit
            }
            12 -> {
                // Id 12 passes Bookmark, the same act as id 1, so both ids lead to an identical
                // call.
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Bookmark, verseOrScope as Verse)
                return Unit
            }
            13 -> {
                // Id 13 passes Note, matching id 4.
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Note, verseOrScope as Verse)
                return Unit
            }
            14 -> {
                // Id 14 passes Svc, matching id 11.
                TextStreamsKt.`ReaderScreen$act`(modelOrApi as ReaderModel, contextOrCode as Context,
                    indexOrGroup as QuranIndex, scopeOrCallback as CoroutineScope, state, secondState, thirdState,
                    pagerOrState as DefaultPagerState, fourthState, fifthState, VerseAct.Svc, verseOrScope as Verse)
                return Unit
            }
            else -> {
                // These casts hold only for objects built by the khatm constructor.
                @Suppress("UNCHECKED_CAST")
                val launch = KhatmManageLaunch(modelOrApi as KhatmApi, contextOrCode as String,
                    indexOrGroup as Group, scopeOrCallback as () -> Unit, state, secondState, thirdState,
                    fourthState, fifthState, pagerOrState as MutableState<Any?>, null)
                // The update runs in the scope stored in verseOrScope, and invoke returns Unit
                // without waiting for it to finish.
                JobKt.`launch$default`(verseOrScope as CoroutineScope, null, 0, launch, 3)
                return Unit
            }
        }
    }
}
