/*
 * Loads translators once under tag "t", with no forced reload.
 */
package com.dorretia.app.settings

internal fun SettingsModel.loadTranslators() =
    once("t", _translators, false) { data.translators() }
