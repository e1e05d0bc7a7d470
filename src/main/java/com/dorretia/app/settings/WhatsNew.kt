/*
 * Parses and caches release notes. fetch requests the updates body with one retry and passes it to
 * parse. It stores the raw body under "ayate:chg" only when at least one release comes back.
 */
package com.dorretia.app.settings

import android.content.Context
import com.dorretia.app.Graph
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/** Release notes: fetched from the site and kept in preferences when non-empty. */
object WhatsNew {

    /** Reads the "versions" array; entries without a version or without any non-blank line are skipped. */
    @JvmStatic
    fun parse(s: String?): List<Release> {
        // A null input becomes "{}", which has no versions array. That case and any JSON error
        // both give an empty list.
        val versions = runCatching { JSONObject(s ?: "{}").optJSONArray("versions") }.getOrNull()
            ?: return emptyList()
        return (0 until versions.length()).mapNotNull { i ->
            val entry = versions.optJSONObject(i) ?: return@mapNotNull null
            val version = entry.optString("version").trim()
            val lines = entry.optJSONArray("lines")?.let { array ->
                (0 until array.length()).map { array.optString(it).trim() }.filter { it.isNotEmpty() }
            } ?: emptyList()
            // An entry is kept only with a non-blank version and at least one non-blank line. For
            // example, lines [" ", "x"] keep just "x".
            if (version.isEmpty() || lines.isEmpty()) return@mapNotNull null
            // Values are capped: version at 40 characters, title at 120, and at most 40 lines of
            // 600 characters each. A missing date becomes 0 through optLong.
            Release(
                version.take(40),
                entry.optString("title").trim().take(120),
                entry.optLong("date"),
                lines.take(40).map { it.take(600) },
            )
        }
    }

    /** Returns the parsed releases, or null when the request fails. */
    suspend fun fetch(context: Context): List<Release>? =
        try {
            val body = Graph.site(context).get("/api/app/updates", attempts = 2).body
            parse(body).also {
                if (it.isNotEmpty()) {
                    context.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit().putString("ayate:chg", body).apply()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other Exception yields null, which callers can tell apart from an empty release list.
            null
        }
}
