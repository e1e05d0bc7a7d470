/*
 * The stand-in site's notice and download paths: the notices inbox (seeded from
 * stubs/data/notices.json, kept in memory, new ones added with [postNotice]) and the APK of each
 * release in stubs/data/releases.json, built as a small zip when asked for.
 */
package stubs

import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

/** Each running stand-in's notices, newest last. */
private val boards = ConcurrentHashMap<SiteStandIn, MutableList<JSONObject>>()

private fun SiteStandIn.board(): MutableList<JSONObject> = boards.getOrPut(this) {
    val seed = JSONArray(SiteStandIn.data("notices.json").readText())
    CopyOnWriteArrayList((0 until seed.length()).map { seed.getJSONObject(it) })
}

/** Publishes a notice (title and body in Persian) under the next id; returns that id. */
fun SiteStandIn.postNotice(title: String, body: String, action: String = "", at: Long = System.currentTimeMillis()): Int {
    val all = board()
    synchronized(all) {
        val id = (all.maxOfOrNull { it.getInt("id") } ?: 0) + 1
        all += JSONObject().put("id", id).put("at", at).put("action", action)
            .put("title", JSONObject().put("fa", title)).put("body", JSONObject().put("fa", body))
        return id
    }
}

private fun releases(): List<JSONObject> {
    val all = JSONArray(SiteStandIn.data("releases.json").readText())
    return (0 until all.length()).map { all.getJSONObject(it) }
}

/** An APK-shaped file: a zip whose manifest entry names the release. */
private fun apk(release: JSONObject): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
        zip.write("<manifest package=\"com.dorretia.app\" android:versionCode=\"${release.getInt("code")}\" android:versionName=\"${release.getString("name")}\"/>".toByteArray())
        zip.closeEntry()
        zip.putNextEntry(ZipEntry("classes.dex"))
        zip.closeEntry()
    }
    return out.toByteArray()
}

internal fun SiteStandIn.noticePaths() {
    // The inbox in the asked language; a text missing in it falls back to Persian.
    route("GET /api/app/notices") { call ->
        val lang = call.query["lang"] ?: "fa"
        fun pick(o: JSONObject) = o.optString(lang).ifEmpty { o.optString("fa") }
        val out = JSONArray()
        board().sortedByDescending { it.getInt("id") }.forEach {
            out.put(JSONObject().put("id", it.getInt("id")).put("title", pick(it.getJSONObject("title")))
                .put("body", pick(it.getJSONObject("body"))).put("action", it.optString("action")).put("at", it.getLong("at")))
        }
        SiteStandIn.Reply(200, JSONObject().put("notices", out))
    }
    // The APK that /api/app/latest points at, one path per release.
    releases().forEach { r ->
        route("GET /download/ayate-${r.getInt("code")}.apk") {
            SiteStandIn.Reply(200, apk(r), "application/vnd.android.package-archive")
        }
    }
}
