/*
 * Uploads JPEG bytes as the photo part of a multipart form to the me/photo endpoint with a
 * required bearer token, returning the status code and body text.
 */
package com.dorretia.app.data

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SiteUpload(private val bytes: ByteArray, private val site: Site, private val token: String) {
    suspend operator fun invoke(): Pair<Int, String> {
        val body = okhttp3.MultipartBody.Builder(java.util.UUID.randomUUID().toString())
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("photo", "photo.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
            .build()
        val req = Request.Builder()
            .url(site.baseUrl.trimEnd('/') + "/api/app/me/photo")
            .post(body)
            .header("Accept", "application/json")
            .header("Authorization", "Bearer $token")
            .build()
        try {
            // The body is read inside use, before the response closes; a missing body yields an
            // empty string.
            site.client.newCall(req).execute().use { r -> return r.code to (r.body?.string() ?: "") }
        } catch (e: java.io.InterruptedIOException) {
            // Checked before IOException, its superclass, so timeouts map to Timeout.
            throw SiteException(Problem.Timeout, e)
        } catch (e: IOException) {
            throw SiteException(Problem.Offline, e)
        }
    }
}
