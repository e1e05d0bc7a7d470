/*
 * Posts an empty JSON body to the terminate-others endpoint with the user's token; as in
 * terminateDevice, success increments reload so dependents rerun, and failure fills msg from
 * errorText.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.errorText

internal suspend fun terminateOthers(api: AccountApi, token: String, reload: MutableIntState, msg: MutableState<String?>) {
    when (val r = api.post("/api/app/sessions/terminate-others", org.json.JSONObject(), token)) {
        is AuthResult.Ok -> { reload.intValue++ }
        is AuthResult.Error -> { msg.value = errorText(r.code) }
    }
}
