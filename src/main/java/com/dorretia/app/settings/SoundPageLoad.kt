/*
 * Suspend function object that calls model.loadSounds and ignores the scope it receives.
 */
package com.dorretia.app.settings

import kotlinx.coroutines.CoroutineScope

internal class SoundPageLoad(private val model: SettingsModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadSounds()
    }
}
