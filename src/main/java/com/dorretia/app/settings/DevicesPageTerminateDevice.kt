/*
 * Ends one session by putting row.id into the terminate path and posting an empty JSON body;
 * success increments reload so anything keyed on that counter runs again, and failure sets msg
 * from errorText.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.errorText

internal suspend fun terminateDevice(api: AccountApi, token: String, row: DeviceRow, reload: MutableIntState, msg: MutableState<String?>) {
    when (val r = api.post("/api/app/sessions/${row.id}/terminate", org.json.JSONObject(), token)) {
        is AuthResult.Ok -> { reload.intValue++ }
        is AuthResult.Error -> { msg.value = errorText(r.code) }
    }
}
