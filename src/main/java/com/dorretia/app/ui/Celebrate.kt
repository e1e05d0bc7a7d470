package com.dorretia.app.ui

import android.content.SharedPreferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

object Celebrate {
    var prefs: SharedPreferences? = null
    val STREAKS = setOf(7, 30, 100, 365)

    /** سه نوع جشن. */
    enum class Kind { Confetti, Stars, Small }

    /** یک شلیک: نوع، شناسه و مبدأ. */
    class Shot(val kind: Kind, val id: Long, val origin: Offset?)

    /** آخرین جشن. */
    var current: Shot? by mutableStateOf<Shot?>(null, neverEqualPolicy())
    /**
     * The nanoTime id together with neverEqualPolicy makes every fire notify observers, even for
     * the same kind and origin.
     */
    fun fire(kind: Kind, origin: Offset? = null) { current = Shot(kind, System.nanoTime(), origin) }

    /** یک‌بار برای همیشه به ازای هر کلید. */
    fun once(key: String, kind: Kind) {
        val p = prefs
        val k = "ayate:celebrated:$key"
        // With prefs null nothing is checked or stored, so once fires on every call.
        if (p != null && p.getBoolean(k, false)) return
        // The key is marked before firing, and apply writes it asynchronously.
        p?.edit()?.putBoolean(k, true)?.apply()
        fire(kind)
    }
}
