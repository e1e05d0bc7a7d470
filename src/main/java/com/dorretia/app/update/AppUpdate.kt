package com.dorretia.app.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import com.dorretia.app.Graph
import com.dorretia.app.data.SiteException
import com.dorretia.app.ui.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/** Self-update: asks the server for a newer release, downloads its APK to the cache and hands it
 * to the package installer. */
internal object AppUpdate {
    /** Set when the server has something newer. */
    var offer by mutableStateOf<Release?>(null)

    /** Whether the update sheet is shown. */
    var sheet by mutableStateOf(false)

    /** Download progress, 0f..1f while the APK streams in; null when unknown or idle. */
    var progress by mutableStateOf<Float?>(null)

    /** Shown to the person when install can't start. */
    var error by mutableStateOf<String?>(null)

    /** Own client for the APK download. */
    private val http by lazy { OkHttpClient() }

    /** An optional update may be dismissed and is then skipped; a required one may not. */
    fun later(c: Context) {
        val r = offer ?: return
        if (r.required) return
        c.getSharedPreferences("ayate-update", Context.MODE_PRIVATE)
            .edit().putInt("skip", r.code).apply()
        offer = null
        sheet = false
    }

    /** Asks the server for the latest release. A [force]d check always runs; otherwise it runs at
     * most once every six hours, unless a required update is pending. A failed request does not
     * start the throttle. */
    suspend fun check(context: Context, force: Boolean): Release? {
        val now = Graph.clock().toLong()
        val prefs = context.getSharedPreferences("ayate-update", Context.MODE_PRIVATE)
        if (!force && !prefs.getBoolean("required", false) &&
            now - prefs.getLong("at", 0L) < 6 * 3_600_000L) return null
        val body = try {
            Graph.site(context).get("/api/app/latest?platform=android&code=1072", attempts = 1).body
        } catch (_: SiteException) { return null } // failures stay silent
        val json = runCatching { JSONObject(body) }.getOrNull()
        // Only a relative path or an https URL is accepted for the APK.
        val r = json?.takeIf { it.optBoolean("update") }?.optJSONObject("latest")?.let { l ->
            val url = l.optString("url")
            val code = l.optInt("code")
            if (code > 1072 &&
                (url.startsWith("/") && !url.startsWith("//") || url.startsWith("https://"))
            ) Release(
                code = code, name = l.optString("name").take(40),
                notes = l.optString("notes").take(2000), url = url,
                size = l.optLong("size"), required = json.optBoolean("required"))
            else null
        }
        // Any answer from the server starts the throttle and remembers whether a required
        // update is pending.
        prefs.edit().putLong("at", now).putBoolean("required", r?.required == true).apply()
        // A skipped optional release stays skipped. A required one always shows, and so does an
        // answer the person asked for.
        if (r != null && (force || r.required || prefs.getInt("skip", 0) != r.code)) {
            offer = r
            sheet = force || r.required
        }
        return r
    }

    /** Downloads the release to the cache and opens the package installer.
     *
     * The download and the zip check run off the main thread. The file has a stable name
     * (`ayate-<code>.apk`), so a retry reuses a complete earlier download. */
    suspend fun install(context: Context) {
        val r = offer ?: return
        error = null
        // Without the permission to install packages, send the person to that setting first.
        if (Build.VERSION.SDK_INT >= 26 && !context.packageManager.canRequestPackageInstalls()) {
            try {
                context.startActivity(Intent(
                    "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:${context.packageName}")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (_: Exception) {}
            error = L("اجازه نصب از این برنامه را بدهید، سپس دوباره «به‌روزرسانی» را بزنید.")
            return
        }
        val dir = File(context.cacheDir, "share").apply { mkdirs() }
        val file = File(dir, "ayate-${r.code}.apk")
        val ok = try { withContext(Dispatchers.IO) {
            try {
                if (!file.exists() || file.length() <= 0 || (r.size > 0 && file.length() != r.size)) {
                    download(context, r, file)
                }
                // Sanity-check it's at least a zip before handing it to the installer.
                ZipFile(file).use { it.getEntry("AndroidManifest.xml") != null }
            } catch (_: Exception) { false }
        } } finally { progress = null }
        if (!ok) {
            file.delete()
            error = L("پرونده به‌روزرسانی دریافت نشد؛ اینترنت را بررسی و دوباره امتحان کنید.")
            return
        }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Can still throw if no installer app is present on the device.
        try { context.startActivity(intent) }
        catch (_: Exception) {
            error = L("نصب‌کننده اندروید باز نشد.")
        }
    }

    private fun download(c: Context, r: Release, out: File) {
        val url = if (r.url.startsWith("/"))
            "${Graph.site(c).baseUrl.trimEnd('/')}${r.url}" else r.url
        val mirror = File(out.path + ".part")
        progress = 0f
        val response = http.newCall(Request.Builder().url(url).build()).execute()
        response.use {
            if (it.code !in 200..299) throw IOException("HTTP ${it.code}")
            val body = it.body ?: throw IOException("empty")
            // Content-Length when known, else the size from the release info.
            val total = body.contentLength().takeIf { n -> n > 0 } ?: r.size
            var done = 0L
            body.source().inputStream().use { input ->
                mirror.outputStream().use { o ->
                    val b = ByteArray(65536)
                    while (true) {
                        val n = input.read(b); if (n < 0) break
                        o.write(b, 0, n); done += n
                        if (total > 0) progress = (done.toFloat() / total).coerceIn(0f, 1f)
                    }
                }
            }
        }
        // Move the finished download to its final name.
        if (!mirror.renameTo(out)) { out.delete(); mirror.renameTo(out) }
    }
}

/**
 * When still is true, no animation runs and bob keeps its current value.
 */
private suspend fun pulse(still: Boolean, bob: Animatable<Float, AnimationVector1D>) {
    if (still) return
    // Three bobs of 320 ms up and 320 ms down, about 1.92 s in all.
    repeat(3) { bob.animateTo(1f, tween(320)); bob.animateTo(0f, tween(320)) }
}
