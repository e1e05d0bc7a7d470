package com.dorretia.app.khatm

/** Hands a pending navigation request to [reset] and clears it. */
internal suspend fun resetKhatmRequest(reset: (String) -> Unit) {
    val want = KhatmNav.reqState.value as String? ?: return
    reset.invoke(want)
    // Cleared only after reset returns, so a throwing reset leaves the request pending.
    KhatmNav.reqState.value = null
}
