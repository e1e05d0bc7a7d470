package com.dorretia.app.account

import com.dorretia.app.data.Problem
import com.dorretia.app.data.Site
import com.dorretia.app.data.SiteException
import org.json.JSONObject

/** Networking for the account area. [install] supplies the install id sent as a header with each post. */
class AccountApi(val site: Site, private val install: () -> String? = { null }) {

    suspend fun post(path: String, body: JSONObject?, token: String?): AuthResult {
        val json = body?.toString()
        // Adds the install header only when install() returns a value; otherwise no extra headers
        // are sent.
        return call { site.send(path, json, token, install()?.let { mapOf("X-Aq-Install" to it) } ?: emptyMap()) }
    }

    // Maps the status and JSON body to an AuthResult; network failures become "timeout" or "offline"
    suspend fun call(block: suspend () -> Pair<Int, String?>): AuthResult = try {
        val (status, text) = block()
        // Missing or non-JSON bodies become null, so a 2xx reply without JSON ends up as "server".
        val data = text?.let { runCatching { JSONObject(it) }.getOrNull() }
        when {
            status in 200..299 && data != null -> AuthResult.Ok(data)
            // 401 and 429 take precedence over any "error" field in the body.
            status == 401 -> AuthResult.Error("signedOut")
            status == 429 -> AuthResult.Error("tooMany")
            data?.optString("error")?.isNotEmpty() == true -> AuthResult.Error(data.optString("error"))
            else -> AuthResult.Error("server")
        }
    } catch (e: SiteException) {
        // Every problem other than a timeout is reported as "offline".
        AuthResult.Error(if (e.problem == Problem.Timeout) "timeout" else "offline")
    }
}
