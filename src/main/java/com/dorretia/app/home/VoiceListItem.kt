package com.dorretia.app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.ui.theme.Palette

/**
 * One row of the voice list: shows the voice at the given index and selects it on click.
 */
class VoiceListItem(
    private val items: List<Voice>,
    private val pal: Palette,
    private val chosen: String,
    private val preview: VoicePreview,
    private val onChange: (AdhanSettings) -> Unit,
    private val settings: AdhanSettings
) {

    @Composable
    operator fun invoke(index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // The action is rebuilt only when onChange, settings or item changes; classId 0 selects
        // the voice branch.
        val onSelect = remember(onChange, settings, item) { AdhanSheetAction(onChange, settings, item, 0) }
        Calendars.VoiceRow(pal, item, selected = item.id == chosen, preview = preview, onPick = onSelect)
    }
}

/**
 * The muezzin voices, one row each; the chosen one is the settings' voice, or the default voice
 * while none has been chosen.
 */
@Composable
internal fun VoiceList(
    pal: Palette,
    items: List<Voice>,
    settings: AdhanSettings,
    preview: VoicePreview,
    onChange: (AdhanSettings) -> Unit,
) {
    val chosen = settings.voice?.id ?: items.firstOrNull { it.isDefault }?.id ?: ""
    val row = VoiceListItem(items, pal, chosen, preview, onChange, settings)
    for (i in items.indices) row(i)
}
