/*
 * Posts a multipart form of text fields plus an optional file to the report endpoint under the
 * site's base URL, and returns the status code with the body text. Non-success codes come back as
 * values, and only transport failures throw, mapped to Timeout or Offline.
 */
package com.dorretia.app.data

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SiteForm(
    private val fields: Map<String, String>,
    private val file: Triple<String, String, ByteArray>?,  // fileName, mediaType, bytes
    private val site: Site,
    private val token: String?,
) {
    suspend operator fun invoke(): Pair<Int, String> {
        val boundary = java.util.UUID.randomUUID().toString()
        val body = okhttp3.MultipartBody.Builder(boundary).setType(okhttp3.MultipartBody.FORM).apply {
            fields.forEach { (k, v) -> addFormDataPart(k, v) }
            // The file part is always named file; with no file, the form carries only the fields.
            file?.let { (fname, type, bytes) ->
                addFormDataPart("file", fname, bytes.toRequestBody(type.toMediaType()))
            }
        }.build()
        val req = Request.Builder()
            .url(site.baseUrl.trimEnd('/') + "/api/app/report")
            .post(body)
            .header("Accept", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        try {
            site.client.newCall(req).execute().use { r -> return r.code to (r.body?.string() ?: "") }
        } catch (e: java.io.InterruptedIOException) {
            // Caught before IOException because it is a subclass, so OkHttp connect and read
            // timeouts land here.
            throw SiteException(Problem.Timeout, e)
        } catch (e: IOException) {
            throw SiteException(Problem.Offline, e)
        }
    }
}
