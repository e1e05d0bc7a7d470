package com.dorretia.app.data

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dorretia.app.ui.AppShellSuppliers

/** کارخواهِ سایت: درخواست‌ها، کشِ دیسک و تلاش دوباره. */
class Site(
    val prefs: DiskCache,
    val baseUrl: String = DEFAULT,
    val client: OkHttpClient = AppShellSuppliers(21)() as OkHttpClient,
    val clock: () -> Long = SiteClock(),
    val delay: suspend (Long) -> Unit = SiteDelay(),
) {
    /** One GET of [path]: the body's bytes, or a [SiteException] with its [Problem]. */
    fun once(path: String): ByteArray {
        val req = Request.Builder().url(baseUrl.trimEnd('/') + path).header("Accept", "application/json").build()
        try {
            client.newCall(req).execute().use { r ->
                return when {
                    r.isSuccessful -> r.body?.bytes() ?: ByteArray(0)
                    r.code == 404 -> throw SiteException(Problem.NotFound)
                    else -> throw SiteException(Problem.Server)
                }
            }
        } catch (e: java.io.InterruptedIOException) {
            throw SiteException(Problem.Timeout, e)
        } catch (e: SiteException) {
            throw e
        } catch (e: IOException) {
            throw SiteException(Problem.Offline, e)
        }
    }

    // Requests run on the IO threads, never on the caller's (the main thread on a phone).
    suspend fun get(path: String, maxAgeMs: Long = 0L, attempts: Int = 3, store: Boolean = true): Fetched =
        withContext(Dispatchers.IO) { SiteGet(this@Site, path, maxAgeMs, attempts, store)() }

    suspend fun send(path: String, json: String? = null, token: String? = null, headers: Map<String, String> = emptyMap()) =
        withContext(Dispatchers.IO) { SiteSend(this@Site, path, token, headers, json)() }

    suspend fun upload(bytes: ByteArray, token: String) = withContext(Dispatchers.IO) { SiteUpload(bytes, this@Site, token)() }

    /** [get] then [parse]: a body that doesn't parse is [Problem.BadData]. */
    suspend fun <T> load(path: String, ttlMs: Long, parse: (String) -> T): Load<T> = try {
        val fetched = get(path, ttlMs)
        try {
            Load.Ready(parse(fetched.body), fetched.stale, fetched.ms)
        } catch (e: Exception) {
            Load.Failed(Problem.BadData)
        }
    } catch (e: SiteException) {
        Load.Failed(e.problem)
    }

    companion object {
        /** The site's own address; the "ayate:site" setting points the app elsewhere. */
        const val DEFAULT = "https://www.verses.example"

        fun address(context: Context): String =
            context.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:site", null) ?: DEFAULT

        suspend fun form(fields: Map<String, String>, file: Triple<String, String, ByteArray>?, site: Site, token: String?) =
            withContext(Dispatchers.IO) { SiteForm(fields, file, site, token)() }
    }
}
