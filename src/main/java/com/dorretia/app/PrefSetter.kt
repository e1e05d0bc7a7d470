/*
 * Stores the chosen string in the Compose state and saves it to shared preferences under "theme"
 * when arity is 0 or 1, or "ayate:size" otherwise.
 */
package com.dorretia.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class PrefSetter(
    private val prefs: Prefs,
    private val state: MutableState<Any?>,
    private val arity: Int,
) : (String) -> Unit {
    override operator fun invoke(value: String) {
        when (arity) {
            0, 1 -> {
                // The state is set first so the UI changes at once, while apply() writes to disk
                // in the background.
                state.value = value
                (prefs.sp as SharedPreferences).edit().putString("theme", value).apply()
            }
            else -> {
                state.value = value
                (prefs.sp as SharedPreferences).edit().putString("ayate:size", value).apply()
            }
        }
    }
}
