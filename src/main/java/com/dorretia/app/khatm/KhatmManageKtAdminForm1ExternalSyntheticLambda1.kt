/*
 * Runs one of four click actions, and each constructor fixes which one by setting classId. Three
 * actions launch a coroutine job on the stored ContextScope; the fourth rewrites a reading-range
 * selection in place using a QuranIndex. The fields are shared slots whose types change with
 * classId, so invoke casts each slot back to the type its matching constructor stored there. A
 * slot holding the wrong type fails with ClassCastException at click time, not at construction.
 * Jobs receive the screen's MutableState objects, and invoke returns as soon as launch has queued
 * the job.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.RangeKeys
import com.dorretia.app.settings.DevicesPageJob

import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch

// Click handler shared by several screens; classId selects the action.
public final class KhatmManageKtAdminForm1ExternalSyntheticLambda1 : Function0<Unit> {
    /**
     * Set only by the constructors: 0 for AdminFormJob, 1 for NewKhatmPageJob, 2 for the range
     * update and 3 for DevicesPageJob. invoke sends every value other than 0, 1 and 2 to the
     * DevicesPageJob branch.
     */
    public val classId: Int
    /**
     * Holds a ContextScope for classId 0, 1 and 3, and a RangeKeys.Mode for classId 2.
     */
    public val scopeOrMode: Any?
    public val apiOrIndex: Any?
    public val state: MutableState<Any?>
    public val resetState: MutableState<Any?>
    /**
     * For classId 2, key, payload, extra and endState hold the surah, ayah, from and to int
     * states. For the other classIds they carry job arguments.
     */
    public val key: Any?
    public val payload: Any?
    public val extra: Any?
    public val endState: MutableState<Any?>

    public constructor(
        mode: RangeKeys.Mode,
        index: QuranIndex,
        modeState: MutableState<Any?>,
        resetState: MutableState<Any?>,
        surahState: ParcelableSnapshotMutableIntState,
        ayahState: ParcelableSnapshotMutableIntState,
        fromState: ParcelableSnapshotMutableIntState,
        toState: ParcelableSnapshotMutableIntState
    ) {
        this.classId = 2
        this.scopeOrMode = mode
        this.apiOrIndex = index
        this.state = modeState
        this.resetState = resetState
        this.key = surahState
        this.payload = ayahState
        this.extra = fromState
        // endState is typed MutableState<Any?>, so the int state is cast on the way in and cast
        // back to ParcelableSnapshotMutableIntState in invoke.
        this.endState = toState as MutableState<Any?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                // launch returns at once, so this click only queues the work. Whatever
                // AdminFormJob does with state, resetState and endState happens later, in the
                // scope's context.
                val job = AdminFormJob(
                    apiOrIndex as KhatmApi, key as String, payload as Member, extra as () -> Unit,
                    state, resetState, endState, null
                )
                (scopeOrMode as ContextScope).launch(block = job)
            }
            1 -> {
                // Unlike the other job branches, this one also passes extra as a fourth
                // MutableState: the lastState given to its constructor.
                val job = NewKhatmPageJob(
                    apiOrIndex as KhatmApi, key as String, payload as (String) -> Unit,
                    state, resetState, endState, extra as MutableState<Any?>, null
                )
                (scopeOrMode as ContextScope).launch(block = job)
            }
            2 -> {
                val mode = scopeOrMode as RangeKeys.Mode
                // The new mode is published and resetState is cleared before from and to are
                // recomputed, so a single click changes all of them.
                state.value = mode
                resetState.value = null
                val ordinal = mode.ordinal
                val index = apiOrIndex as QuranIndex
                val surah = key as ParcelableSnapshotMutableIntState
                val ayah = payload as ParcelableSnapshotMutableIntState
                // Each branch yields one value twice, so from and to collapse to the single unit
                // that contains the current surah and ayah. For example, mode ordinal 3 with rubOf
                // returning 5 gives (5 + 3) / 4 = 2, so both become 2. Any unlisted ordinal resets
                // both to 1.
                val pair = when (ordinal) {
                    2 -> {
                        val juzOf = index.juzOf(surah.intValue, ayah.intValue)
                        Pair(juzOf, juzOf)
                    }
                    3 -> {
                        // Rounds the quarter number up to groups of four.
                        val group = (index.rubOf(surah.intValue, ayah.intValue) + 3) / 4
                        Pair(group, group)
                    }
                    4 -> {
                        // surah.intValue is read as 1-based: surah 1 reads surahs[0]. A value of
                        // 0, or one past the last surah, makes this indexing throw.
                        val page = index.surahs[surah.intValue - 1].page
                        Pair(page, page)
                    }
                    else -> Pair(1, 1)
                }
                (extra as ParcelableSnapshotMutableIntState).intValue = pair.first
                (endState as ParcelableSnapshotMutableIntState).intValue = pair.second
            }
            else -> {
                // Unlike classId 0 and 1, this branch clears state itself before launching.
                // DevicesPageJob is not given state at all, only resetState and endState.
                state.value = null
                val job = DevicesPageJob(
                    apiOrIndex as AccountApi, key as String, payload as String, extra as String,
                    resetState, endState, null
                )
                (scopeOrMode as ContextScope).launch(block = job)
            }
        }
    }

    /**
     * Builds the classId 3 action. first, second and third are passed to DevicesPageJob in that
     * order.
     */
    public constructor(
        scope: ContextScope,
        state: MutableState<Any?>,
        api: AccountApi,
        first: String,
        second: String,
        third: String,
        resetState: MutableState<Any?>,
        endState: MutableState<Any?>
    ) {
        this.classId = 3
        this.scopeOrMode = scope
        this.state = state
        this.apiOrIndex = api
        this.key = first
        this.payload = second
        this.extra = third
        this.resetState = resetState
        this.endState = endState
    }

    /**
     * Builds the classId 0 action for a given id and Member. onDone is handed to AdminFormJob and
     * is not called here.
     */
    public constructor(
        scope: ContextScope,
        api: KhatmApi,
        id: String,
        member: Member,
        onDone: () -> Unit,
        state: MutableState<Any?>,
        resetState: MutableState<Any?>,
        endState: MutableState<Any?>
    ) {
        this.classId = 0
        this.scopeOrMode = scope
        this.apiOrIndex = api
        this.key = id
        this.payload = member
        this.extra = onDone
        this.state = state
        this.resetState = resetState
        this.endState = endState
    }

    /**
     * Builds the classId 1 action. lastState is stored in extra, the same slot that classId 2 uses
     * for the from state.
     */
    public constructor(
        scope: ContextScope,
        api: KhatmApi,
        id: String,
        onCreated: (String) -> Unit,
        state: MutableState<Any?>,
        resetState: MutableState<Any?>,
        endState: MutableState<Any?>,
        lastState: MutableState<Any?>
    ) {
        this.classId = 1
        this.scopeOrMode = scope
        this.apiOrIndex = api
        this.key = id
        this.payload = onCreated
        this.state = state
        this.resetState = resetState
        this.endState = endState
        this.extra = lastState
    }
}
