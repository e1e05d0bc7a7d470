package com.dorretia.app.account

import java.net.URLEncoder

/** Upload JPEG bytes as the profile photo. */
suspend fun AccountApi.photo(jpeg: ByteArray, token: String): AuthResult =
    call { site.upload(jpeg, token) }

/** Look up a username; [token] is sent along with the request. */
suspend fun AccountApi.usernameLookup(name: String, token: String): AuthResult {
    // Form encoding keeps &, = and spaces (sent as "+") from breaking the query string.
    val encoded = URLEncoder.encode(name, "UTF-8")
    return call { site.send("/api/app/username?u=$encoded", token = token) }
}
