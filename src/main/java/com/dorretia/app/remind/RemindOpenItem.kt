package com.dorretia.app.remind

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal fun remindOpenItem(open: String, r: RemData, now: MutableLongState, edit: MutableState<RemItem?>, isNew: MutableState<Boolean>) {
    // Open the editor for the active reminder whose id was passed in.
    if (open.isEmpty()) return
    // Only items active at the current clock value are searched, so an unknown or inactive id
    // leaves edit and isNew untouched.
    val item = Reminders.active(r, now.longValue).firstOrNull { it.id == open } ?: return
    edit.value = item
    isNew.value = false
}
