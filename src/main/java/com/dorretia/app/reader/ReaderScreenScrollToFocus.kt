package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Initial scroll to the focused ayah — seeks BOTH lists immediately, without animation.
 * Guarded by `jumped`, so it only happens once.
 */
suspend fun scrollToFocusedItem(focusIndex: Int, list: LazyListState, wlist: LazyListState, jumped: MutableState<Boolean>) {
    // Index 0 returns without setting jumped, so a later call with a positive index can still
    // seek.
    if (jumped.value || focusIndex <= 0) return
    list.scrollToItem(focusIndex)
    wlist.scrollToItem(focusIndex)
    // Set only after both scrolls finish, so a cancelled seek is retried.
    jumped.value = true
}
