/*
 * Sends one request to a path under the site's base URL, adding bearer auth and extra headers, and
 * returns the status code with the body text.
 */
package com.dorretia.app.data

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SiteSend(
    private val site: Site,
    private val path: String,
    private val token: String?,
    private val headers: Map<String, String>,
    private val json: String?,
) {
    suspend operator fun invoke(): Pair<Int, String> {
        val req = Request.Builder()
            .url(site.baseUrl.trimEnd('/') + path)
            .header("Accept", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .apply { headers.forEach { (k, v) -> header(k, v) } }
            .apply { if (json != null) post(json.toRequestBody("application/json; charset=utf-8".toMediaType())) }
            .build()
        try {
            site.client.newCall(req).execute().use { r -> return r.code to (r.body?.string() ?: "") }
        } catch (e: java.io.InterruptedIOException) {
            throw SiteException(Problem.Timeout, e)
        } catch (e: IOException) {
            throw SiteException(Problem.Offline, e)
        }
    }
}
