/*
 * Fetches the account's sessions with the stored token and fills the page's Compose state: the
 * current device, the other sessions, the idle days and whether sessions may be ended. Errors go
 * into msg, and a signedOut error also refreshes the account.
 */
package com.dorretia.app.settings

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.errorText

import org.json.JSONObject

/** Loads the account's sessions via /api/app/sessions and fills the page state. */
internal class DevicesSessionLoad(
    private val api: AccountApi, private val token: String?, private val account: AccountModel?,
    private val current: androidx.compose.runtime.MutableState<DeviceRow?>,
    private val others: androidx.compose.runtime.MutableState<List<DeviceRow>>,
    private val idle: androidx.compose.runtime.MutableIntState,
    private val canEnd: androidx.compose.runtime.MutableState<Boolean>,
    private val msg: androidx.compose.runtime.MutableState<String?>,
    private val loaded: androidx.compose.runtime.MutableState<Boolean>,
) {
    suspend fun load() {
        // Without a token the method returns before any request, and loaded stays unchanged.
        val t = token ?: return
        when (val res = api.post("/api/app/sessions", null, t)) {
            is AuthResult.Ok -> {
                val b = res.body
                // A missing "current" object leaves current null, which hides the "this device"
                // group.
                current.value = b.optJSONObject("current")?.let(::parseDevice)
                // Array entries that are not JSON objects are skipped, and a missing array gives
                // an empty list.
                others.value = b.optJSONArray("others")?.let { arr ->
                    (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let(::parseDevice) }
                } ?: emptyList()
                // Missing fields fall back to 180 idle days and to allowing sessions to be ended.
                idle.value = b.optInt("idleDays", 180)
                canEnd.value = b.optBoolean("canTerminate", true)
                // A successful load clears any earlier error text.
                msg.value = null
            }
            is AuthResult.Error -> {
                // signedOut is the only error code that also asks the account model to refresh.
                msg.value = errorText(res.code); if (res.code == "signedOut") account?.refresh()
            }
        }
        // loaded becomes true after both an Ok and an Error reply, so the page leaves its loading
        // text even when the load fails.
        loaded.value = true
    }
}

/**
 * The optX getters give 0, an empty string or false for absent fields, so a partial object still
 * builds a DeviceRow.
 */
private fun parseDevice(o: JSONObject): DeviceRow = DeviceRow(
    o.optInt("id"), o.optString("device"), o.optLong("created"), o.optLong("lastSeen"), o.optBoolean("current")
)
