/*
 * Holds the reader zoom as Compose-observable state, filled once per process from shared
 * preferences.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

object QuranZoom {
    var loaded: Boolean = false

    var scale by mutableFloatStateOf(1.0f)

    @JvmStatic
    fun load(c: Context) {
        // The stored zoom is read only once per process.
        if (!loaded) {
            // A missing key gives 1.0; a stored 3.0 is clamped to 2.2.
            scale = c.getSharedPreferences("ayate", 0).getFloat("ayate:qzoom", 1.0f).coerceIn(0.7f, 2.2f)
            loaded = true
        }
        scale
    }

    /** Pinch zoom by factor [v]. */
    fun zoom(v: Float) {
        // Zoom is multiplicative and clamped. For example, 2.0 × 1.2 = 2.4 becomes 2.2,
        // and 0.8 × 0.8 = 0.64 becomes 0.7.
        scale = (scale * v).coerceIn(0.7f, 2.2f)
    }

    /** Keeps the zoom for the next start. */
    fun save(c: Context) {
        c.getSharedPreferences("ayate", 0).edit().putFloat("ayate:qzoom", scale).apply()
    }
}
