/*
 * Handles a picked pair of Ints in three steps: reset the overlay state, look the pair up in
 * model.keys, then either jump or defer. A hit launches a jump coroutine in scope that gets the
 * pager, the three list states, items and targetState. A miss passes the original arguments to
 * onNotLoaded unchanged. classId only chooses the reset value and which jump coroutine runs.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

// Jumps to a loaded verse, or hands the (surah, verse) pair on when it is not loaded.
class ReaderScreenExternalSyntheticLambda40(
    val model: ReaderModel,
    val scope: CoroutineScope,
    val onNotLoaded: Function2<Any?, Any?, Any?>,
    val overlayState: MutableState<Any?>,
    val pagerState: DefaultPagerState,
    val firstListState: LazyListState,
    val secondListState: LazyListState,
    val thirdListState: LazyListState,
    val items: List<Any?>,
    val targetState: MutableState<Any?>,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override operator fun invoke(obj: Any?, obj2: Any?): Any? {
        // Both arguments must be Ints. Any other type throws ClassCastException before any state
        // is touched.
        val i = obj as Int
        val i2 = obj2 as Int
        when (classId) {
            0 -> {
                // The overlay is cleared before the lookup, so it closes on both the jump path and
                // the onNotLoaded path.
                overlayState.value = false
                // Keys are built as first:second, so the pair (2, 255) is looked up as "2:255".
                if (model.keys.contains("$i:$i2")) {
                    val jump = JumpToVerseAfterDialog(i, i2, pagerState, firstListState, secondListState,
                        thirdListState, items, targetState, null)
                    // launch returns at once. The jump runs later in scope, so invoke does not
                    // wait for the pager or lists to move.
                    JobKt.`launch$default`(scope, null, 0, jump, 3)
                } else {
                    onNotLoaded.invoke(obj, obj2)
                }
                return Unit
            }
            else -> {
                // This branch stores null rather than false in the same overlay state.
                overlayState.value = null
                if (model.keys.contains("$i:$i2")) {
                    val jump = JumpToVerseAfterSelection(i, i2, pagerState, firstListState, secondListState,
                        thirdListState, items, targetState, null)
                    JobKt.`launch$default`(scope, null, 0, jump, 3)
                } else {
                    onNotLoaded.invoke(obj, obj2)
                }
                return Unit
            }
        }
    }
}
