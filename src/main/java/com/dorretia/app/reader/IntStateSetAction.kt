/*
 * Invoking this object writes its captured value into the captured MutableIntState, so it can
 * serve as a no-argument Unit callback.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState

class IntStateSetAction(
    val value: Int,
    val state: ParcelableSnapshotMutableIntState,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Every branch ends in the same assignment, so classId never changes the outcome.
        when (classId) {
            2, 3 -> {
                QR_ICONS
                state.intValue = value
            }
            5 -> {
                REPEAT_TIMES
                state.intValue = value
            }
            else -> state.intValue = value
        }
    }
}
