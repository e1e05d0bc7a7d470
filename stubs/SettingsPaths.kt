/* The stand-in site's settings paths: what's new (stubs/data/updates.json) and the report form. */
package stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/** One report as the form sent it: its text fields and the attached file's name and size. */
class Report(val fields: Map<String, String>, val file: String?, val fileSize: Int)

/** Reports received, newest last. */
val SiteStandIn.reports: MutableList<Report> get() = reportsOf.getOrPut(this) { CopyOnWriteArrayList() }
private val reportsOf = ConcurrentHashMap<SiteStandIn, MutableList<Report>>()

internal fun SiteStandIn.settingsPaths() {
    // The release notes, newest first.
    route("GET /api/app/updates") {
        val all = JSONArray(SiteStandIn.data("updates.json").readText())
        SiteStandIn.Reply(200, JSONObject().put("versions", all))
    }
    // A multipart form: name, email, section, message, install, app, device, os and an optional
    // image "file". Five reports from one install in ten minutes are enough.
    route("POST /api/app/report") { call ->
        val boundary = call.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        val parts = formParts(call.body, boundary)
        val fields = parts.filter { it.second == null }.associate { it.first to it.third }
        val file = parts.firstOrNull { it.first == "file" && it.second != null }
        val email = fields["email"].orEmpty()
        val install = fields["install"].orEmpty()
        val recent = reports.count { it.fields["install"] == install && install.isNotEmpty() }
        val error = when {
            fields["message"].orEmpty().trim().length < 5 -> "message"
            email.isNotEmpty() && !Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$").matches(email) -> "email"
            file != null && file.second!!.substringAfterLast('.').lowercase() !in setOf("jpg", "png", "gif", "webp", "bmp") -> "file"
            else -> null
        }
        when {
            recent >= 5 -> SiteStandIn.Reply(429, JSONObject().put("error", "tooMany"))
            error != null -> SiteStandIn.Reply(400, JSONObject().put("error", error))
            else -> {
                reports.add(Report(fields, file?.second, file?.third?.length ?: 0))
                SiteStandIn.Reply(200, JSONObject().put("ok", true).put("id", reports.size))
            }
        }
    }
}

/** The parts of a multipart body: (name, file name or null, content). */
private fun formParts(body: String, boundary: String): List<Triple<String, String?, String>> {
    if (boundary.isEmpty()) return emptyList()
    return body.split("--$boundary").mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        if (head.isEmpty()) return@mapNotNull null
        val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: return@mapNotNull null
        val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
        val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
        Triple(name, fileName, part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
    }
}
