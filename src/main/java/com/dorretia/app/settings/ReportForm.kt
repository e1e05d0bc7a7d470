/*
 * Builds and submits the report form. The user fields are trimmed and added to install, app and
 * device details. The form goes out with an optional attachment and the stored token, and the
 * reply is turned into either null or a Farsi message. Callers treat null as sent and any string
 * as text to show.
 */
package com.dorretia.app.settings

import android.content.Context

import com.dorretia.app.Graph
import com.dorretia.app.aquid.AquidClient
import com.dorretia.app.data.Site
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.L

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * The app's report/contact form.
 */
object ReportForm {
    /** Built-in report sections. */
    val SECTIONS = listOf("general", "audio", "quran", "translation", "tafsir", "dua", "adhan", "idea")

    /** Submit the form; null on success, a Farsi error message on failure. */
    suspend fun send(
        context: Context, name: String, email: String, section: String,
        message: String, attachment: Triple<String, String, ByteArray>?,
    ): String? {
        // Section is passed through untrimmed. The os field adds the missingAdhan entries in
        // brackets when there are any: release "14" with entries a and b gives "14 (a,b)".
        val fields = mapOf(
            "name" to name.trim(),
            "email" to email.trim(),
            "section" to section,
            "message" to message.trim(),
            "install" to AquidClient.installKey(context),
            "app" to "1.0.0-alpha.83",
            "device" to "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}",
            "os" to "${android.os.Build.VERSION.RELEASE}${
                Calendars.missingAdhan(context).let { m ->
                    if (m.isEmpty()) "" else m.joinToString(",", " (", ")")
                }
            }",
        )
        // Any Exception other than cancellation raised while resolving the site, reading
        // preferences or sending becomes the connection message below.
        return try {
            val site = Graph.site(context)
            // A blank stored token counts as no token.
            val token = context.getSharedPreferences("hamrah.account", 0)
                .getString("token", null)?.takeIf { it.isNotBlank() }
            // The blocking form upload runs on the IO dispatcher.
            val (status, body) = withContext(Dispatchers.IO) {
                Site.form(fields, attachment, site, token)
            }
            // Any 2xx status counts as success and returns null.
            if (status in 200..299) null else {
                // Status 429 returns its own message before the body is read.
                if (status == 429) return L("چند گزارش پشت هم فرستادید؛ کمی بعد دوباره امتحان کنید.")
                // A body that is not JSON, or has no error field, gives "" and so the generic
                // failure message.
                when (runCatching { JSONObject(body).optString("error") }.getOrDefault("")) {
                    "message" -> L("توضیحات کوتاه است؛ دست‌کم ۵ نویسه بنویسید.")
                    "email" -> L("ایمیل درست نیست؛ مثل name@example.com بنویسید.")
                    "file" -> L("فقط تصویر jpg، png، gif، webp یا bmp تا ۵ مگابایت پذیرفته است.")
                    else -> L("فرستاده نشد؛ دوباره امتحان کنید.")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            L("فرستاده نشد؛ اینترنت را بررسی و دوباره امتحان کنید.")
        }
    }
}
