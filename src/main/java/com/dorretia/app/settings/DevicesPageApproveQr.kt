/*
 * Posts the scanned QR token to the approve endpoint with the user's token; on success done gets a
 * confirmation naming the browser, and on failure msg gets messageFor's text.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult

internal suspend fun approveQr(api: AccountApi, token: String, qr: String, browser: String, done: MutableState<String?>, msg: MutableState<String?>) {
    when (val r = api.post("/api/app/qr/approve", org.json.JSONObject().put("token", qr), token)) {
        is AuthResult.Ok -> { done.value = "«$browser» وارد سایت شد." }
        is AuthResult.Error -> { msg.value = messageFor(r.code) }
    }
}
