/*
 * Deletes the group with this code, then runs onDeleted on success or puts the error code's text
 * into msgState.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.errorText

internal suspend fun deleteGroup(api: KhatmApi, code: String, onDeleted: () -> Unit, msgState: MutableState<String?>) {
    val res = api.delete(code)
    when (res) {
        is Res.Ok -> onDeleted()
        is Res.Err -> msgState.value = errorText(res.code)
    }
}
