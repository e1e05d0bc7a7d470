/*
 * Builds the voice settings page content as lambdas that the caller runs inside a ColumnScope. The
 * outer lambda adds 12 dp of space and wraps a Group around the inner lambda. The inner lambda
 * passes the current voices load state to LoadBox, with model.reload() as the retry action and
 * VoicePageVoiceList as the loaded content.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.LoadBox

/**
 * The ColumnScope receiver is unused. Every parameter is captured and passed unchanged to
 * VoicePageLoadContent.
 */
internal fun VoicePageGroupContent(model: SettingsModel, voices: State<Load<List<Voice>>>, palette: Palette, id: String?, adhan: MutableState<AdhanSettings>, context: Context, preview: VoicePreview) = @Composable { _: ColumnScope ->
    Spacer(Modifier.height(12.dp))
    com.dorretia.app.settings.Group(palette, null, L("صدای مؤذن‌ها از «اذان‌ها» و «مؤذن‌ها»ی پنل سایت می‌آید و یک بار روی گوشی نگه داشته می‌شود تا هنگام اذان اینترنت لازم نباشد."), null,
        com.dorretia.app.settings.VoicePageLoadContent(model = model, voices = voices, palette = palette, id = id, adhan = adhan, context = context, preview = preview))
}

/**
 * voices.value is read inside the composable lambda, so any change to that MutableState recomposes
 * it and LoadBox gets the new load state.
 */
private fun VoicePageLoadContent(model: SettingsModel, voices: State<Load<List<Voice>>>, palette: Palette, id: String?, adhan: MutableState<AdhanSettings>, context: Context, preview: VoicePreview) = @Composable { _: ColumnScope ->
    val value = voices.value
    // Retry reloads the voices; the loaded content shows the voice list
    LoadBox(value, { model.loadVoices(true) }, null, VoicePageVoiceList(palette, id, adhan, context, preview))
}
