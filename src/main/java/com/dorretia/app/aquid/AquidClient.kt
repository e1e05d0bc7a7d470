package com.dorretia.app.aquid

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dorretia.app.CrashLog
import com.dorretia.app.Graph
import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * The device's anonymous participant id. The id is minted by the site, never by the app: this
 * client only relays what the device knows about itself (facts) and keeps an opaque install key
 * so one install keeps one id across restarts.
 */
object AquidClient {

    /**
     * Compose state, so the UI redraws when it changes; an empty string means no id is known yet.
     */
    var id by mutableStateOf("")

    /** Facts about the device, gathered locally: model, os, ISO country codes, locale, time zone. */
    fun device(c: Context): JSONObject {
        // Telephony may be unavailable, in which case both country fields are sent as JSON null.
        val tm = try {
            c.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        } catch (e: Exception) {
            null
        }
        return JSONObject()
            .put("maker", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("os", Build.VERSION.RELEASE)
            .put("sdk", Build.VERSION.SDK_INT)
            .put("appVersion", "1.0.0-alpha.72")
            .put("appBuild", 1072)
            .put("locale", Locale.getDefault().toLanguageTag())
            .put("tz", TimeZone.getDefault().id)
            .put(
                "sim",
                (try { tm?.simCountryIso } catch (e: Exception) { null })
                    ?.trim()?.takeIf { it.length == 2 } ?: JSONObject.NULL,
            )
            .put(
                "net",
                (try { tm?.networkCountryIso } catch (e: Exception) { null })
                    ?.trim()?.takeIf { it.length == 2 } ?: JSONObject.NULL,
            )
    }

    /** A stable, opaque install key, created once and kept in preferences. */
    fun installKey(c: Context): String {
        val p = c.getSharedPreferences("ayate-aquid", Context.MODE_PRIVATE)
        // A stored key is returned unchanged, so the key is created only once per install.
        p.getString("install", null)?.let { return it }
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // 32 random bytes encode to 43 URL-safe characters without padding or line breaks.
        val key = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // commit() writes synchronously, so the key is stored before it is used or returned.
        p.edit().putString("install", key).commit()
        return key
    }

    fun remember(c: Context, value: String?) {
        // Only "AYQ-" plus exactly 12 digits is accepted; any other value leaves the current and
        // stored id unchanged.
        if (!Pattern.compile("^AYQ-[0-9]{12}$").matcher(value).matches()) return
        id = value!!
        c.getSharedPreferences("ayate-aquid", Context.MODE_PRIVATE).edit().putString("aquid", value).apply()
    }

    /**
     * At launch: reflect a remembered id, report the device facts to the site and keep the id it
     * returns, then upload crash reports.
     */
    suspend fun ensure(c: Context) {
        // The remembered id is shown before the request finishes, or the empty string if none is
        // stored.
        id = c.getSharedPreferences("ayate-aquid", Context.MODE_PRIVATE).getString("aquid", "") ?: ""
        val install = installKey(c)
        val token =
            c.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).getString("token", null)
                ?.takeIf { it.isNotBlank() }
        try {
            val (status, body) = Graph.site(c).send(
                "/api/app/aquid",
                JSONObject().put("install", install).put("platform", "android").put("device", device(c)).toString(),
                token,
            )
            // A non-2xx status is ignored; a missing "aquid" yields "", which fails the format
            // check.
            if (status in 200..299) remember(c, JSONObject(body).optString("aquid"))
        } catch (e: Exception) {
            // Any failure leaves the id as it was.
        }
        // Crash reports are uploaded whether or not the request above succeeded.
        CrashLog.upload(c, install, token)
    }
}
