/*
 * Lists the adhan voices in a scrollable column of at most 240dp. Each row is marked chosen when
 * its id equals chosen, and tapping it reports settings with voiceId replaced.
 */
package com.dorretia.app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.ui.theme.Palette

@Composable
fun VoiceItemContent(
    voices: List<Voice>, pal: Palette, chosen: String,
    preview: VoicePreview, onChange: (AdhanSettings) -> Unit, settings: AdhanSettings,
) {
    LazyColumn(Modifier.heightIn(max = 240.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each row's click passes settings.with("voiceId", voice.id) to onChange rather than
        // changing state here.
        items(voices) { voice ->
            VoiceRow(pal, voice, voice.id == chosen, preview) { onChange(settings.with("voiceId", voice.id)) }
        }
    }
}
