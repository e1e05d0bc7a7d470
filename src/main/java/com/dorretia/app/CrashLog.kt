package com.dorretia.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Local crash log. When the app dies on an unhandled exception, CrashHandler
 * writes one small text file holding the error, the device, and the Android
 * and app version, then hands the crash back to the previous handler.
 *
 * The log can be shared out as plain text, and reports not yet sent can be
 * uploaded to the site.
 */
object CrashLog {

    /**
     * Names are "crash-" plus epoch millis, so sorting by name descending puts the newest first. A
     * missing folder gives an empty list.
     */
    fun all(c: Context): List<File> =
        File(c.filesDir, "crash").listFiles { f -> f.name.startsWith("crash-") }
            ?.sortedByDescending { it.name } ?: emptyList()

    fun write(app: Application, thread: String, e: Throwable, now: Long = System.currentTimeMillis()) {
        val body = buildString {
            append("Ayate Qurani ").append(BuildConfig.VERSION_NAME)
                .append(" (").append(BuildConfig.VERSION_CODE).append(")\n")
            append("Android ").append(Build.VERSION.RELEASE)
                .append(" / SDK ").append(Build.VERSION.SDK_INT).append('\n')
            append("Device ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
            // Locale.ROOT keeps the digits and the format the same on every device.
            append("Time ").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ROOT).format(Date(now))).append('\n')
            append("Thread ").append(thread).append("\n\n")
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            append(sw.toString().take(60_000)) // cap at 60,000 characters
        }

        val dir = File(app.filesDir, "crash")
        dir.mkdirs()
        // The millis in the name are read back as the report's "at" value when uploading.
        File(dir, "crash-$now.txt").writeText(body)

        // Keep only the most recent five reports so the folder stays small
        dir.listFiles()?.sortedByDescending { it.name }?.drop(5)?.forEach { it.delete() }
    }

    // Share sheet with the log as plain text.
    fun share(c: Context, f: File) {
        try {
            val i = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Ayate Qurani crash report")
                .putExtra(Intent.EXTRA_TEXT, f.readText())
            // NEW_TASK lets a context that is not an Activity start the chooser.
            c.startActivity(Intent.createChooser(i, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) { /* nothing to share with */ }
    }

    private fun _fieldLine(prefix: String, body: List<String>): String? =
        body.firstOrNull { it.startsWith(prefix) }?.removePrefix(prefix)?.trim()

    // One report as the server takes it, parsed from the file's header lines and stack.
    private fun _crashReport(file: File): JSONObject? = try {
        // An unreadable file, or a name whose middle is not a number, yields null, and that report
        // is left out of the upload.
        val text = file.readText()
        // The header ends at the first blank line, written after the thread line. The rest is the
        // stack.
        val head = text.substringBefore("\n\n").lines()
        val appLine = _fieldLine("Ayate Qurani ", head).orEmpty() // "1.0.0-alpha.72 (1072)"
        val osLine = _fieldLine("Android ", head).orEmpty()       // "16 / SDK 36"
        JSONObject()
            .put("at", file.name.removePrefix("crash-").removeSuffix(".txt").toLong())
            .put("appVersion", appLine.substringBefore(" ("))
            .put("appBuild", appLine.substringAfter("(", "").substringBefore(")").toIntOrNull() ?: 1072)
            .put("os", osLine.substringBefore(" /"))
            .put("sdk", osLine.substringAfter("SDK ", "").trim().toIntOrNull() ?: JSONObject.NULL)
            .put("device", _fieldLine("Device ", head).orEmpty())
            .put("thread", _fieldLine("Thread ", head).orEmpty())
            .put("stack", text.substringAfter("\n\n", "").trim())
    } catch (_: Exception) { null }

    /** Sends up to five not-yet-uploaded crash reports to the site. Failures are swallowed. */
    suspend fun upload(context: Context, install: String, token: String?) {
        val sent = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)
            .getStringSet("ayate:crashSent", emptySet()) ?: emptySet()
        // The list is newest first, so only the five newest unsent reports go out. Older ones wait
        // for a later call.
        val fresh = all(context).filter { it.name !in sent }
        if (fresh.isEmpty()) return
        val crashes = JSONArray()
        fresh.take(5).mapNotNull(::_crashReport).forEach { crashes.put(it) }
        try {
            val (code, _) = Graph.site(context).send("/api/app/crash",
                JSONObject().put("install", install).put("crashes", crashes).toString(), token)
            // A 400 also counts as handled, so those reports are not sent again
            if (code in 200..299 || code == 400) {
                // Remember only reports still on disk (not yet rotated away), then the new ones
                val still = all(context).map { it.name }.toSet()
                val prefs = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)
                val old = prefs.getStringSet("ayate:crashSent", emptySet()) ?: emptySet()
                // All five names are recorded, even those whose file failed to parse, so none is
                // retried.
                prefs.edit().putStringSet("ayate:crashSent",
                    old.filter { it in still }.toSet() + fresh.take(5).map { it.name }).apply()
            }
        } catch (_: Exception) {}
    }
}
