package com.dorretia.app.reader

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.Collections
import java.util.HashSet

/**
 * Shared on-disk audio cache (an LRU-evicted SimpleCache under the app's files dir).
 */
object AudioCache {
    /**
     * Volatile, so the unlocked read in get sees a cache published by another thread.
     */
    @Volatile private var cache: SimpleCache? = null

    // Keys flagged as oversize; they are removed from the cache on the next prune.
    val oversize: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    // Cleans the cache in three passes:
    // • removes every key flagged in `oversize`
    // • keep-days ("keep" pref) > 0 → drops keys whose last touch is older than
    //   that many days; 0 = keep forever
    // • cap ("cap" pref) > 0 → removes keys oldest-first until the cache space is
    //   at/under the cap; 0 = no cap
    // Each key is removed on its own, so a single failing key doesn't stop the sweep.
    fun prune(c: Context) {
        val now = System.currentTimeMillis()
        val cache = get(c)

        // Remove the oversize entries first.
        oversize.toList().forEach { k ->
            try { cache.removeResource(k) } catch (e: Throwable) {}
            // The flag is cleared even when removal throws, so a failing key is not retried on
            // every prune.
            oversize.remove(k)
        }

        // All current cache keys, sorted by last touch (oldest first).
        data class Entry(val key: String, val lastTouched: Long)
        // Keys are snapshotted before removal starts. A key with no spans gets 0, sorts first and
        // falls to the time sweep.
        val entries = cache.keys.toList().map { key ->
            val lastTouched = cache.getCachedSpans(key)
                .maxOfOrNull { span -> span.lastTouchTimestamp } ?: 0L
            Entry(key, lastTouched)
        }.sortedBy { it.lastTouched }

        // Time-based retention sweep — drop keys last touched before the cutoff.
        val days = c.getSharedPreferences("autodl", 0).getInt("keep", AutoDl.KEEP_DEFAULT)
        if (days > 0) {
            // Long math avoids Int overflow, e.g. 30 days gives 2,592,000,000 ms.
            val cutoffMs = days * 24L * 3_600_000L
            entries
                .filter { (now - it.lastTouched) > cutoffMs }
                .forEach { (key, _) ->
                    try { cache.removeResource(key) } catch (e: Throwable) {}
                }
        }

        // LRU size sweep — delete oldest-first until we're under cap.
        val cap = c.getSharedPreferences("autodl", 0).getLong("cap", 0L)
        if (cap <= 0) return   // unlimited, no LRU pass
        // Entries still lists keys dropped by the time sweep. Space is rechecked on each step, so
        // removal stops once at or under the cap.
        for ((key, _) in entries) {
            if (cache.cacheSpace <= cap) break
            try { cache.removeResource(key) } catch (e: Throwable) {}
        }
    }

    fun get(c: Context): SimpleCache {
        val cur = cache
        if (cur != null) return cur
        // Double-checked, because a folder can back only one SimpleCache instance.
        return synchronized(this) {
            // This fixed 500 MB evictor applies whatever the "cap" pref holds.
            cache ?: SimpleCache(
                File(c.applicationContext.filesDir, "audio-cache"),
                LeastRecentlyUsedCacheEvictor(500L * 1024 * 1024),
                StandaloneDatabaseProvider(c.applicationContext)
            ).also { cache = it }
        }
    }

    // Wraps a cache sink together with a byte limit and a callback for when it is exceeded.
    class Limited(private val inner: CacheDataSink, private val max: Long, private val over: () -> Unit) {
        private var written = 0L
        private var stopped = false
        var key: String = ""
        fun close() { try { inner.close() } catch (e: Throwable) {} }
    }
}
