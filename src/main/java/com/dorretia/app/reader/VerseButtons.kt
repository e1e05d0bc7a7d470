package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

/**
 * Which per-verse quick actions are enabled, stored as a comma-separated list in preferences.
 * Empty by default.
 */
object VerseButtons {
    val ALL = listOf("bookmark", "copy", "share", "note", "links")
    private var loaded = false
    /**
     * Every assignment notifies readers, even of an equal set.
     */
    var on by mutableStateOf<Set<String>>(emptySet(), policy = neverEqualPolicy())

    fun load(c: Context): Set<String> {
        // Preferences are read only once.
        if (!loaded) {
            val raw = c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:vbtn", null)
            // Unknown names are dropped; a missing key yields an empty set.
            on = raw?.split(',')?.filter { it in ALL }?.toSet() ?: emptySet()
            loaded = true
        }
        return on
    }
}
