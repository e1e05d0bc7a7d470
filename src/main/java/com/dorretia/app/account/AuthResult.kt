package com.dorretia.app.account

import org.json.JSONObject

/** Result of an account request. */
sealed interface AuthResult {
    data class Ok(val body: JSONObject) : AuthResult
    /**
     * A failure carries only a code string, never a response body.
     */
    data class Error(val code: String) : AuthResult
}
