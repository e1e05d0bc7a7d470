package com.dorretia.app.reader

import android.content.Context

/**
 * Per-type auto-download settings stored in the "autodl" preferences: an on/off
 * switch, an audio switch and a file-size cap for each type key.
 */
object AutoDl {
    val MAXV = listOf(5_242_880L, 10_485_760L, 26_214_400L, 52_428_800L, 104_857_600L, 0L) // 5MB, 10MB, 25MB, 50MB, 100MB, unlimited

    // Choices for the total cache size cap ("cap" pref).
    val CAPV = listOf(524_288_000L, 1_073_741_824L, 5_368_709_120L, 0L)  // 500MB, 1GB, 5GB, unlimited
    /**
     * 0 means keep forever, matching the days > 0 test in prune.
     */
    val KEEPV = listOf(1, 7, 30, 0)             // 1 day / 1 week / 1 month / unlimited
    const val KEEP_DEFAULT = 30                 // default — month

    class Net(val max: Long, val on: Boolean, val audio: Boolean)
    fun get(c: Context, kind: Char): Net {
        /**
         * Per-kind defaults: 'r' is off at 5 MB; 'w' is on with audio at 50 MB; any other char is
         * on without audio at 10 MB.
         */
        val d = when (kind) {
            'r' -> Net(5_242_880L, false, false)
            'w' -> Net(52_428_800L, true, true)
            else -> Net(10_485_760L, true, false)
        }
        /**
         * Keys are prefixed by kind, e.g. "w.max", and each stored value overrides its default on
         * its own.
         */
        val sp = c.getSharedPreferences("autodl", 0)
        return Net(
            on = sp.getBoolean("$kind.on", d.on),
            audio = sp.getBoolean("$kind.audio", d.audio),
            max = sp.getLong("$kind.max", d.max),
        )
    }

    /**
     * A null argument leaves that pref unchanged, and apply writes asynchronously.
     */
    fun set(c: Context, kind: Char, on: Boolean? = null, audio: Boolean? = null, max: Long? = null) {
        val e = c.getSharedPreferences("autodl", 0).edit()
        on?.let { e.putBoolean("$kind.on", it) }
        audio?.let { e.putBoolean("$kind.audio", it) }
        max?.let { e.putLong("$kind.max", it) }
        e.apply()
    }

    /** Back to the defaults: drops on, audio and max of every network, keeping "keep" and "cap". */
    fun reset(context: Context) {
        // This removes on, audio and max for m, w and r, nine keys, and keeps any other key in
        // "autodl".
        context.getSharedPreferences("autodl", Context.MODE_PRIVATE).edit().apply {
            "mwr".forEach { net -> listOf("on", "audio", "max").forEach { remove("$net.$it") } }
        }.apply()
    }
}
