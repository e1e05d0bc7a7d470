/*
 * Sends the scanned QR string to the approve endpoint under the session token, then writes either
 * a success line naming the browser into `done` or the message for the error code into `msg`.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.Lf

import com.dorretia.app.ui.errorText

import org.json.JSONObject

/**
 * Approves the web sign-in for a scanned QR token (`POST /api/app/qr/approve`): on success [done]
 * names the [browser] that was signed in, on an error [msg] shows the message for the server's code.
 */
internal suspend fun approveDevice(
    api: AccountApi, token: String?, qr: String, browser: String,
    done: MutableState<String?>, msg: MutableState<String?>,
) {
    // `token!!` throws if there is no session, so this must only be called while signed in.
    when (val r = api.post("/api/app/qr/approve", JSONObject().put("token", qr), token!!)) {
        is AuthResult.Ok -> done.value = Lf("«{0}» وارد سایت شد.", browser)
        is AuthResult.Error -> msg.value = errorText(r.code)
    }
}
