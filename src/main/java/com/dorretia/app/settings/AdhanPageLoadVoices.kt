/*
 * Suspends while model.once runs with the key "v", the _voices holder, false and a
 * SettingsModelLoadSounds built with id 3.
 */
package com.dorretia.app.settings

suspend fun adhanPageLoadVoices(model: SettingsModel) {
    model.once("v", model._voices, false, SettingsModelLoadSounds(model, null, 3))
}
