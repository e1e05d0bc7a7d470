/*
 * Wraps one settings-model load as a suspend lambda, where kind selects the source: 0 loads sounds
 * from the site, 1 reciters, 2 translators.
 */
package com.dorretia.app.settings

import com.dorretia.app.reader.ReaderDataMappers

/** Site lists the settings model loads; [kind] picks sounds, reciters, translators or voices. */
class SettingsListLoad(private val model: SettingsModel, private val kind: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val data = model.data
        // Any kind outside 0 to 2, negatives included, falls through to voices.
        return when (kind) {
            0 -> data.site.load("/api/prayer/sounds", 86400000L, ReaderDataMappers(14))
            1 -> data.reciters()
            2 -> data.translators()
            else -> data.voices()
        }
    }
}
