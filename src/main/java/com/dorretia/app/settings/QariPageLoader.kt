package com.dorretia.app.settings

class QariPageLoader(private val model: SettingsModel) {
    // Loads the reciter list once, without forcing a reload.
    suspend fun load() {
        // Shares key "r" with kinds 0 and 3 in QariPageSoundsLambda.
        model.once("r", model._reciters, false) { model.fetchReciters() }
    }
}
