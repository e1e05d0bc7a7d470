/*
 * Suspend function object that ignores its scope and calls model.loadVoices on the settings model.
 */
package com.dorretia.app.settings

import kotlinx.coroutines.CoroutineScope

/** Loads the voice list once. */
internal class TimePageLoad(private val model: SettingsModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadVoices()
    }
}
