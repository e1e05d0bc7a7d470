package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

/* Requests a transfer code; marks it sent and clears the error on success, otherwise stores the error code. */
internal suspend fun transferCodeJob(
    api: KhatmApi, code: String, userId: Int, sent: MutableState<Boolean>, err: MutableState<String?>,
) {
    // On failure sent keeps its previous value; only err changes.
    when (val r = api.transferCode(userId, code)) {
        is Res.Ok -> { sent.value = true; err.value = null }
        is Res.Err -> err.value = r.code
    }
}
