/*
 * Fetches the bytes at a path, preferring a recent stored copy, retrying the network with doubling
 * waits, and falling back to the stored copy when every try fails. Fetched carries the bytes, a
 * flag set only on that fallback, and the milliseconds taken.
 */
package com.dorretia.app.data

import java.io.IOException

class SiteGet(
    private val site: Site,
    private val path: String,
    private val maxAgeMs: Long,
    private val attempts: Int,
    private val store: Boolean,
) {
    suspend operator fun invoke(): Fetched {
        val started = site.clock()
        val f = site.prefs.fileOf(path)
        // Last stored copy and its modification time, if it can be read.
        val copy = if (f.isFile) try { f.readBytes() to f.lastModified() } catch (e: IOException) { null } else null
        // For example, with maxAgeMs 60000 a copy written 30000 ms ago is served without a network
        // call; zero or a negative value skips this.
        if (maxAgeMs > 0 && copy != null && site.clock() - copy.second < maxAgeMs)
            return Fetched(copy.first, false, site.clock() - started)
        var last: SiteException? = null
        val maxTries = if (attempts < 1) 1 else attempts
        for (attempt in 0 until maxTries) {
            try {
                val bytes = site.once(path)
                if (store) site.prefs.writeBytes(path, bytes)
                return Fetched(bytes, false, site.clock() - started)
            } catch (e: SiteException) {
                last = e
                if (e.problem == Problem.NotFound || e.problem == Problem.BadData) break
                // Waits 500, then 1000, then 2000 ms between tries, and never after the last one.
                if (attempt + 1 < maxTries) site.delay(500L shl attempt)
            }
        }
        if (copy != null) return Fetched(copy.first, true, site.clock() - started)
        throw last ?: SiteException(Problem.Offline)
    }
}
