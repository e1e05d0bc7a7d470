/*
 * Holds a global observable request string for settings navigation, plus an onExit callback slot
 * assigned from outside.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

/** SettingsNav.java in the Kotlin form its callers use: they read and write [req] as a property. */
object SettingsNav {
    /**
     * Under NeverEqualPolicy, storing the same string twice still notifies readers, so a repeated
     * request is observed again.
     */
    var req: String? by mutableStateOf(null, neverEqualPolicy())
    var onExit: (() -> Unit)? = null
}
