package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

/**
 * Deletes the khatm by code, calling onDeleted on Res.Ok or writing errorText into msg on Res.Err.
 */
suspend fun deleteKhatm(
    api: KhatmApi,
    code: String,
    onDeleted: () -> Unit,
    msg: MutableState<String?>
) {
    val r = api.delete(code)
    if (r is Res.Ok) {
        onDeleted()
    } else if (r is Res.Err) {
        msg.value = errorText(r.code)
    }
}
