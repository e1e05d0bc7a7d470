package com.dorretia.app.settings

// فهرست قاریان و مترجمان را یک بار بارگذاری می‌کند.
private suspend fun loadQuranSounds(model: SettingsModel) {
    // Each list goes through model.once under its own key, reciters first, then translators.
    model.once("r", model._reciters, false) { model.fetchReciters() }
    model.once("t", model._translators, false) { model.fetchTranslators() }
}
