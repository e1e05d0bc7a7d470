/*
 * Sends scanned QR text to the info endpoint with the user's token; on success link holds the
 * token and browser strings from the response body, and on failure msg gets errorText's message.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.errorText

internal suspend fun qrInfo(api: AccountApi, token: String, text: String, link: MutableState<Pair<String, String>?>, msg: MutableState<String?>) {
    when (val r = api.post("/api/app/qr/info", org.json.JSONObject().put("token", text), token)) {
        is AuthResult.Ok -> { link.value = Pair(r.body.optString("token"), r.body.optString("browser")) }
        is AuthResult.Error -> { msg.value = errorText(r.code) }
    }
}
