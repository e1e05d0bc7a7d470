/*
 * Coroutine body that uses model.once to load sounds for the first reciter, and for the second one
 * when present.
 */
package com.dorretia.app.settings

import kotlinx.coroutines.CoroutineScope

class SettingsReciterPageLaunch(val model: SettingsModel) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.once("r", model._reciters, false) { r ->
            model.loadSounds(r[0].first, r.getOrNull(1)?.first)
        }
    }

}
