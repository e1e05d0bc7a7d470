/*
 * Asks the server to leave the group by code, then goes back on success or shows the mapped error.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.errorText

internal suspend fun leaveGroup(api: KhatmApi, code: String, onBack: () -> Unit, msg: MutableState<String?>) {
    when (val r = api.leave(code)) { is Res.Ok -> onBack(); is Res.Err -> msg.value = errorText(r.code) }
}
