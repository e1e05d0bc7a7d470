package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

/* Confirms the transfer with the entered SMS code; calls onDone on success, otherwise stores the error code. */
internal suspend fun transferSmsJob(
    api: KhatmApi, code: String, userId: Int, onDone: () -> Unit,
    sms: MutableState<String>, err: MutableState<String?>,
) {
    // The SMS code is read when the job runs. On success err is left as it was.
    when (val r = api.transfer(userId, code, sms.value)) {
        is Res.Ok -> onDone()
        is Res.Err -> err.value = r.code
    }
}
