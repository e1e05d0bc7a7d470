/*
 * Fetches the release list and updates the screen's list and status states from the result.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState

/** يجلب السجلّ ويحدّث حالة الشاشة. */
internal suspend fun loadWhatsNew(
    context: Context,
    listState: MutableState<List<Release>>,
    stateState: MutableState<String>,
) {
    val fresh = WhatsNew.fetch(context.applicationContext)
    if (fresh != null) {
        listState.value = fresh            // الحيّ (والمخبّأ بآنه داخل الدالة)
        stateState.value = "ok"
    } else {
        // A null fetch keeps the current list, and the status becomes offline if that list is
        // empty, else stale.
        stateState.value = if (listState.value.isEmpty()) "offline" else "stale"
    }
}
