/*
 * Posts the chosen idle timeout in days with the caller's token, and on success mirrors it into
 * the shared idle state; on failure it puts the error text into msg.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.errorText

import org.json.JSONObject

/** Saves the session idle timeout, in days, via /api/app/sessions/idle. */
internal class DevicesIdleSetter(
    private val api: AccountApi, private val token: String?, private val days: Int,
    private val idle: androidx.compose.runtime.MutableIntState,
    private val msg: androidx.compose.runtime.MutableState<String?>,
) {
    /**
     * token is asserted non-null, so calling this while signed out throws before any request is
     * sent.
     */
    suspend fun set() {
        // idle changes only on an Ok reply, so the radio selection stays on the old value until
        // the server accepts it.
        when (val res = api.post("/api/app/sessions/idle",
            JSONObject().put("days", days), token!!)) {
            is AuthResult.Ok -> idle.value = days
            is AuthResult.Error -> msg.value = errorText(res.code)
        }
    }
}
