package com.dorretia.app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.dorretia.app.Graph
import com.dorretia.app.data.SiteException
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * مخاطبانِ گوشی و کاربرانِ ثبت‌نام‌شدهٔ میانِ آن‌ها؛ همگام‌سازی با سایت و نهانگاهِ روی دستگاه.
 */
object ContactsStore {
    var openReq by mutableStateOf<String?>(null)
    /** مخاطبانِ خوانده‌شده از گوشی. */
    var phone by mutableStateOf(listOf<PhoneContact>())
        private set
    /** کاربرانِ ثبت‌نام‌شده‌ای که سایت برمی‌گرداند. */
    var users by mutableStateOf(listOf<AppContact>())
        private set
    /** تنظیمِ نمایشِ زمان ورود (پیش‌فرض contacts). */
    var privacy by mutableStateOf("contacts")
        private set
    var busy by mutableStateOf(false)
    /** خطای همگام‌سازی: offline | signedOut | tooMany | server (یا null). */
    var error by mutableStateOf<String?>(null)
        private set

    // شمارهٔ تلفن ← کلیدی که سایت برگردانده.
    var keyOf = mapOf<String, String>()
        private set

    private fun parseUsers(obj: JSONObject?) {
        // A null object leaves users and privacy unchanged.
        if (obj == null) return
        // A missing users array yields an empty list, replacing the previous users.
        val arr = obj.optJSONArray("users") ?: JSONArray()
        users = buildList {
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                add(
                    AppContact(
                        key = o.optString("key"), name = o.optString("name"),
                        account = o.optString("account"), username = o.optString("username"),
                        bio = o.optString("bio"),
                        seen = if (o.isNull("seen")) null else o.optLong("seen"),
                        online = o.optBoolean("online"),
                        approx = if (o.isNull("approx")) null else o.optString("approx"),
                        photo = o.optString("photo"),
                    ),
                )
            }
        }
        // When the field is absent, privacy falls back to "contacts".
        privacy = obj.optString("privacy", "contacts")
    }

    internal fun loadCache(ctx: Context) {
        val prefs = ctx.getSharedPreferences("ayate-contacts", Context.MODE_PRIVATE)
        // چیدمان همگام‌سازی‌شده را همان ابتدا نشان بده.
        runCatching { parseUsers(JSONObject(prefs.getString("view", "{}")!!)) }
        // نگاشتِ شماره ← کلید از نهانگاه.
        keyOf = runCatching {
            val j = JSONObject(prefs.getString("keys", "{}")!!)
            buildMap { for (k in j.keys()) put(k, j.getString(k)) }
        }.getOrDefault(emptyMap())
    }

    /** داده‌های مخاطبان را در سایت و روی دستگاه پاک می‌کند؛ اگر نشستی باشد و سایت تأیید نکند
     *  false برمی‌گرداند و چیزی پاک نمی‌شود. */
    suspend fun clearAccount(ctx: Context): Boolean {
        val token = ctx.getSharedPreferences("hamrah.account", 0).getString("token", null)
            ?.takeIf { it.isNotBlank() }
        if (token != null) {
            val ok = try {
                val (code, _) = Graph.site(ctx).send("/api/app/contacts/clear", "{}", token)
                code in 200..299
            } catch (_: Exception) { false }
            // If the site does not confirm, nothing on the device is removed.
            if (!ok) return false
        }
        ctx.getSharedPreferences("ayate-contacts", Context.MODE_PRIVATE).edit()
            .remove("keys").remove("view").remove("hash").remove("at").apply()
        users = emptyList()
        keyOf = emptyMap()
        return true
    }

    /** دفتر را می‌خواند و اگر تغییر کرده باشد، یک روز گذشته باشد یا force باشد، آن را با سایت همگام می‌کند. */
    suspend fun load(ctx: Context, force: Boolean) {
        // The cached view is shown first so the list appears before any network result.
        loadCache(ctx)
        readBook(ctx)
        val token = ctx.getSharedPreferences("hamrah.account", 0).getString("token", null)
            ?.takeIf { it.isNotBlank() }
        // نشستی نیست یا همگام‌سازی خاموش است: هیچ چیز به سایت نمی‌رود.
        if (token == null || !ctx.getSharedPreferences("ayate-contacts", 0).getBoolean("sync", true)) {
            // The cache may have just filled users; they are cleared whenever there is no token or
            // sync is off.
            users = emptyList()
            keyOf = emptyMap()
            return
        }
        // An empty phone book is uploaded only when forced; otherwise only the user list is
        // refreshed.
        if (phone.isEmpty() && !force) { refresh(ctx); return }
        val prefs = ctx.getSharedPreferences("ayate-contacts", Context.MODE_PRIVATE)
        // نگاره‌ای از فهرست (روی خودِ دستگاه): تغییر = درخواست تازه.
        val digest = phone.sortedBy { it.id }
            .joinToString("|") { "${it.id}=${it.name}=${it.phones.joinToString(",")}" }.hashCode()
        // Upload is skipped when the digest matches and the last sync is at most 24 × 3,600,000 =
        // 86,400,000 ms old. In that case only the user list is refreshed.
        if (!force && prefs.getInt("hash", 0) == digest &&
            Graph.clock() - prefs.getLong("at", 0) <= 24 * 3_600_000L
        ) { refresh(ctx); return }

        busy = true
        error = null
        try {
            // هر شماره همراهِ نامِ مخاطب.
            val pairs = buildList {
                for (c in phone) for (p in c.phones) add(p to c.name)
            }
            val body = JSONObject().put("replace", true).put(
                "contacts",
                org.json.JSONArray().apply {
                    pairs.forEach { put(JSONObject().put("p", it.first).put("n", it.second)) }
                },
            )
            val (code, respBody) = Graph.site(ctx).send("/api/app/contacts/sync", body.toString(), token)
            when {
                code in 200..299 -> {
                    val obj = JSONObject(respBody)
                    val keysArr = obj.optJSONArray("keys") ?: org.json.JSONArray()
                    val map = HashMap<String, String>()
                    val n = minOf(keysArr.length(), pairs.size)
                    // The site's keys line up by index with pairs, so keys[i] belongs to
                    // pairs[i].first. Null entries are skipped, and extra keys on either side are
                    // ignored. For example, 3 pairs with 2 keys map only the first two numbers.
                    for (i in 0 until n) if (!keysArr.isNull(i)) map[pairs[i].first] = keysArr.getString(i)
                    keyOf = map
                    parseUsers(obj.optJSONObject("view"))
                    prefs.edit().putString("keys", JSONObject(map as Map<*, *>).toString())
                        .putString("view", obj.optJSONObject("view")?.toString() ?: "{}")
                        .putInt("hash", digest).putLong("at", Graph.clock()).apply()
                }
                // نشست پایان یافته.
                code == 401 -> error = "signedOut"
                code == 429 -> error = "tooMany"
                else -> error = "server"
            }
        } catch (_: SiteException) { error = "offline" } catch (e: kotlinx.coroutines.CancellationException) { throw e } catch (_: Exception) { error = "server" } finally {
            busy = false
        }
    }

    /** دفترِ شخصیِ گوشی — بی‌اجازه یا در شکستِ خواندنْ چیزی برنمی‌گردد و هیچ خطایی به لایهٔ بالا راه نمی‌یابد. */
    private suspend fun readBook(ctx: Context) {
        // Without READ_CONTACTS, or if reading fails, phone becomes empty.
        phone = if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) emptyList() else withContext(Dispatchers.IO) {
            runCatching { DevicePhoneBook.read(ctx) }.getOrDefault(emptyList())
        }
    }

    /** بازخوانیِ فهرستِ کاربران از سایت، بی‌آنکه دفتر فرستاده شود. */
    suspend fun refresh(ctx: Context) {
        val token = ctx.getSharedPreferences("hamrah.account", 0).getString("token", null)
            ?.takeIf { it.isNotBlank() } ?: return
        // Any failure in the request leaves the current state unchanged.
        val (code, body) = try { Graph.site(ctx).send("/api/app/contacts", null, token) }
        catch (_: Exception) { return }
        try {
            if (code in 200..299) {
                val obj = JSONObject(body)
                parseUsers(obj)
                ctx.getSharedPreferences("ayate-contacts", Context.MODE_PRIVATE)
                    .edit().putString("view", obj.toString()).apply()
            }
        } catch (_: Exception) {}
    }

    /** تنظیمِ نمایشِ زمان ورود در سایت؛ true یعنی ذخیره شد. */
    suspend fun setPrivacy(ctx: Context, value: String): Boolean {
        val token = ctx.getSharedPreferences("hamrah.account", 0).getString("token", null)
            ?.takeIf { it.isNotBlank() } ?: return false
        val (code, _) = try {
            Graph.site(ctx).send("/api/app/me/privacy", JSONObject().put("lastSeen", value).toString(), token)
        } catch (_: Exception) { return false }
        if (code !in 200..299) return false
        // privacy is set locally only after the site accepts the change, before the refresh.
        privacy = value
        try { refresh(ctx) } catch (_: Exception) { return false }
        return true
    }

    /** روشن/خاموشِ همگام‌سازی (با خاموش شدنْ رکوردِ سایت هم پاک می‌شود). false = خاموشی پاک نشد — بر جا بماند. */
    suspend fun setSync(ctx: Context, on: Boolean): Boolean {
        if (on) {
            ctx.getSharedPreferences("ayate-contacts", 0).edit()
                .putBoolean("sync", true).remove("hash").apply()
            load(ctx, true)
            return true
        }
        // کنترلِ واقعی: تا زمانی که پاکسازیِ پشتیبان تأیید نشود، وضعیت روشن می‌ماند.
        val cleared = clearAccount(ctx)
        // The flag turns off only after the site confirms clearing; otherwise sync stays on and
        // false is returned.
        if (cleared) ctx.getSharedPreferences("ayate-contacts", 0).edit().putBoolean("sync", false).apply()
        return cleared
    }

    val inviteText: String
        get() {
            val msg = L("سلام، من از آیات قرآنی،\nتنها اپلیکیشن ختم گروهی قرآن به\u200cصورت آنلاین و آفلاین در جهان، استفاده می\u200cکنم. تو هم به جمع ما بپیوند تا با هم قرآن بخوانیم!")
            val download = L("دانلود اپلیکیشن:")
            val lang = I18n.lang
            // فقط عربی و انگلیسی نشانیِ جداگانه دارند.
            val site = if (lang != "ar" && lang != "en") "https://www.readtogether.example/get/"
            else "https://www.readtogether.example/$lang/get/"
            return "$msg\n\n$download\n$site"
        }
}
