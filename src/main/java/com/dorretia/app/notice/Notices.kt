/*
 * Keeps the notices inbox in observable state, fed from a cached JSON list in the "ayate-notices"
 * preferences. fetch downloads the list from the site and runs every entry through parse and
 * validAction. It stores the cleaned list back in the cache, may post banners for new entries, and
 * then calls load so that list and unread reflect the new cache. Three preference keys track
 * progress: "shown" holds the highest id already shown as a banner, "read" holds the read
 * threshold, and "on" switches banners on or off.
 */
package com.dorretia.app.notice

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationCompat
import com.dorretia.app.Graph
import com.dorretia.app.R
import com.dorretia.app.data.SiteException
import com.dorretia.app.remind.RemindAlarms
import com.dorretia.app.ui.I18n
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

object Notices {
    /** Channel of the ongoing notifications (prayer times, khatm). */
    const val CH_ONGOING = "ayate.ongoing"

    /**
     * Compose state, so screens that read list or unread recompose when load assigns new values.
     */
    var list: List<Notice> by mutableStateOf(emptyList())
        private set
    /** Set to 0 by the inbox once its notices are read. */
    var unread: Int by mutableStateOf(0)
    /** Pending notice action waiting to be opened. */
    var actionReq: String? by mutableStateOf(null)

    private val IN_APP = Regex("^(quran|prayer|list|search|fav|(play|verse):(\\d{1,3}):(\\d{1,3}))$")

    fun load(ctx: Context) {
        list = parse(ctx.getSharedPreferences("ayate-notices", 0).getString("list", null))
        val read = ctx.getSharedPreferences("ayate-notices", 0).getInt("read", 0)
        // Counts ids above the stored read threshold; with no stored value every notice counts as
        // unread.
        unread = list.count { it.id > read }
    }

    fun parse(raw: String?): List<Notice> {
        val arr = runCatching {
            // A null input becomes "{}", which has no "notices" array and so falls through to an
            // empty array; input that throws while parsing gives an empty list.
            runCatching { JSONObject(raw ?: "{}").optJSONArray("notices") }.getOrNull()
                ?: JSONArray(raw ?: "[]")
        }.getOrNull() ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            val id = o.optInt("id"); val title = o.optString("title").trim()
            // Entries with a non-positive id or a blank title are dropped. Title and body are
            // trimmed and capped at 120 and 1000 characters, an action that fails validAction
            // becomes empty, and the newest id comes first.
            if (id <= 0 || title.isEmpty()) null
            else Notice(id, title.take(120), o.optString("body").trim().take(1000),
                 o.optString("action").takeIf(::validAction).orEmpty(), o.optLong("at"))
        }.sortedByDescending { it.id }
    }

    /** Allowlist of notice actions: fixed in-app routes, root-relative
     *  paths and the site's own https URLs; an empty action is allowed,
     *  anything else is rejected. */
    fun validAction(action: String?): Boolean {
        if (action.isNullOrEmpty()) return true
        if (action.length > 300 || action.any { it.isWhitespace() }) return false
        // play/verse routes must name a surah in 1..114 and a verse of at least 1.
        IN_APP.find(action)?.let {
            val p = it.groupValues
            // Group 3 is empty for the plain routes such as "quran", which pass as they are.
            if (p[3].isEmpty()) return true
            val s = p[3].toInt()
            // "verse:2:255" passes; "play:115:1" and "verse:3:0" fail.
            return s in 1..114 && p[4].toInt() >= 1
        }
        // A single leading slash is a path on the app's own site, while "//" would start a host.
        if (action.startsWith("/") && !action.startsWith("//")) return true
        return Pattern.compile("^https://(www\\.)?app-site\\.example(/\\S*)?$").matcher(action).matches()
    }

    /** Refreshes the cached notices from the site. When [show] is set and
     *  banners are enabled, posts up to three banners for notices newer
     *  than the last shown id. Returns false on a site error. */
    suspend fun fetch(ctx: Context, show: Boolean): Boolean {
        val raw = try {
            Graph.site(ctx).get("/api/app/notices?lang=${I18n.lang}").body
        } catch (e: SiteException) {
            return false
        }
        val items = parse(raw)
        // The cache is rebuilt from the parsed items, so only the checked and trimmed fields are
        // stored.
        ctx.getSharedPreferences("ayate-notices", 0).edit()
            .putString("list", JSONObject().put("notices",
                org.json.JSONArray().apply { items.forEach { put(JSONObject().put("id", it.id)
                    .put("title", it.title).put("body", it.body).put("action", it.action).put("at", it.at)) }
            }).toString()).apply()

        val shown = ctx.getSharedPreferences("ayate-notices", 0).getInt("shown", -1)
        // A stored value of -1 means no fetch has stored one yet: the first fetch posts nothing
        // and only records the highest id.
        if (show && shown >= 0 && ctx.getSharedPreferences("ayate-notices", 0).getBoolean("on", true)) {
            // Items are sorted newest first. With shown=5 and ids 10, 9, 8, 7, only 10, 9 and 8
            // get banners, and 7 is then passed over because shown becomes 10.
            items.filter { it.id > shown }.take(3).forEach { n ->
                if (!RemindAlarms.canNotify(ctx)) return@forEach
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    val mgr = ctx.getSystemService(android.app.NotificationManager::class.java)!!
                    if (mgr.getNotificationChannel("notices") == null)
                        mgr.createNotificationChannel(android.app.NotificationChannel("notices", I18n.t("پیام‌های آیات قرآنی"), android.app.NotificationManager.IMPORTANCE_DEFAULT))
                }
                // The same number, 7400 + id % 1000, is used both as the request code here and as
                // the notification id, so a notice's banner and its tap intent stay paired.
                val open = android.app.PendingIntent.getActivity(ctx, 7400 + (n.id % 1000),
                    android.content.Intent(ctx, com.dorretia.app.MainActivity::class.java).addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("open", "notice:" + n.action),
                    android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT)
                NotificationCompat.Builder(ctx, "notices")
                    .setSmallIcon(R.drawable.ic_stat_remind)
                    .setContentTitle(n.title).setContentText(n.body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(n.body))
                    .setAutoCancel(true).setContentIntent(open).build()
                    .also {
                        try {
                            // A SecurityException from a revoked permission is ignored so that the
                            // remaining steps of fetch still run.
                            ctx.getSystemService(android.app.NotificationManager::class.java)!!.notify(7400 + (n.id % 1000), it)
                        } catch (e: SecurityException) {
                        }
                    }
            }
        }
        // maxOf stops shown from moving backwards; an empty list records max(shown, 0).
        ctx.getSharedPreferences("ayate-notices", 0).edit().putInt("shown", maxOf(shown, items.maxOfOrNull { it.id } ?: 0)).apply()
        load(ctx)
        return true
    }

}
