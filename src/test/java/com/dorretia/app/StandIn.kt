package com.dorretia.app

import android.content.Context
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import stubs.SiteStandIn

/** The stand-in site, started once for the test run. */
object StandIn {
    val site: SiteStandIn by lazy { SiteStandIn().start() }

    /** Points the app's site setting at the stand-in (before Graph.site is first built). */
    fun point(ctx: Context) {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", site.base).commit()
    }

    /** Registers [phone] (or signs it in again) through the stand-in's sign-in paths and returns the session token. */
    fun signUp(phone: String, first: String): String = runBlocking {
        val s = Site(DiskCache(Files.createTempDirectory("su").toFile()), site.base)
        val challenge = JSONObject(s.send("/api/app/auth/code", JSONObject().put("cc", 98).put("phone", phone).toString()).second)
            .getString("challenge")
        val code = site.sms.last().substringAfterLast(' ')
        val verified = JSONObject(s.send("/api/app/auth/verify", JSONObject().put("challenge", challenge).put("code", code).toString()).second)
        if (verified.has("token")) return@runBlocking verified.getString("token")
        val ticket = verified.getString("register")
        JSONObject(s.send("/api/app/auth/register", JSONObject().put("register", ticket).put("first", first).toString()).second)
            .getString("token")
    }
}
