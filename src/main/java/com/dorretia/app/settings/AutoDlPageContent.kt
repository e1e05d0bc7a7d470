/*
 * Renders the auto-download settings inside a parent column from one shared AutoDl.Net state: a
 * master toggle card, an audio row group and a maximum-size slider group. Every control reads
 * state.value, and every change goes, with the same state, context and kind, to autoDlToggle
 * (index 0 for the master card, 1 for audio) or to autoDlMax. The controls depend on each other
 * through that state: the audio row is enabled only while on is true, and the slider only while on
 * and audio are both true. The kind character also picks the size group's description text.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.Calendars
import com.dorretia.app.reader.AutoDl
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.txt

// Auto-download settings page: master switch, the content-type group and
// the maximum file size slider.
@Composable
internal fun ColumnScope.AutoDlPageContent(
    context: Context,
    kind: Char,
    state: MutableState<AutoDl.Net>,
    palette: Palette,
) {
    Spacer(Modifier.height(12.dp))
    // Remembered per context and kind, so the card's toggleable gets the same lambda across
    // recompositions. The Boolean it receives is ignored; autoDlToggle is called with the state
    // and index 0 instead.
    val onMasterChange: (Boolean) -> Unit = remember(context, kind) {
        { autoDlToggle(state, context, kind, 0) }
    }
    // Master toggle card: accent-filled while auto-download is on.
    Row(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (state.value.on) palette.ac else palette.card)
            .toggleable(state.value.on, enabled = true, role = Role.Switch, onValueChange = onMasterChange)
            .padding(horizontal = 18.dp)
            .testTag("admaster"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 makes the title take all free width, which pushes the switch to the end of the
        // row. Its colour turns white while the card has the accent fill.
        Text(
            Ascii.L("دانلود خودکار"),
            modifier = Modifier.weight(1f),
            style = txt(16.5f, 0f, 600, if (state.value.on) Color.White else palette.fg),
        )
        // On the filled card the switch is drawn with a white palette colour.
        if (state.value.on) {
            Calendars.TgSwitch(palette.copy(cardBorder = Color.White), true, null)
        } else {
            Calendars.TgSwitch(palette, false, null)
        }
    }
    Spacer(Modifier.height(14.dp))
    Group(palette, Ascii.L("چه چیزهایی")) {
        // Follows the master callback's pattern but passes index 1, and again drops the toggled
        // Boolean.
        val onAudioChange: (Boolean) -> Unit = remember(context, kind) {
            { autoDlToggle(state, context, kind, 1) }
        }
        // Audio row; dimmed and disabled while the master switch is off.
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .toggleable(state.value.audio, enabled = state.value.on, role = Role.Checkbox, onValueChange = onAudioChange)
                .graphicsLayer { alpha = if (state.value.on) 1f else 0.4f }
                .padding(start = 16.dp, top = 6.dp, end = 18.dp, bottom = 6.dp)
                .testTag("adaudio"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the check at the end of the row both use DC.purple.
            Ico(DataIcons.Mic, DC.purple)
            Spacer(Modifier.width(22.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    Ascii.L("قرائت\u200cهایی که می\u200cشنوید"),
                    style = txt(16f, 0f, 400, palette.fg),
                )
                Text(
                    Ascii.L("صوت همان آیه یا سوره با همان قاری"),
                    style = txt(13f, 18f, 400, palette.mute),
                )
            }
            // Reflects state.value.audio, the same value that is given to the row's toggleable.
            RoundCheck(DC.purple, state.value.audio)
        }
    }
    // The footer text depends on kind: 'm' gets an extra sentence, and any other character gets
    // the short text.
    Group(
        palette,
        Ascii.L("حداکثر حجم هر فایل قرائت"),
        Ascii.L(
            if (kind == 'm') {
                "فایل قرائتی که از این بزرگ\u200cتر باشد خودکار ذخیره نمی\u200cشود. پخش با اینترنت همچنان انجام می\u200cشود."
            } else {
                "فایل قرائتی که از این بزرگ\u200cتر باشد خودکار ذخیره نمی\u200cشود."
            },
        ),
    ) {
        // Forwards the Long chosen on the slider, together with context, kind and state. It is
        // remembered on the same keys as the toggle callbacks.
        val onMaxChange = remember(context, kind) {
            { v: Long -> autoDlMax(context, kind, state, v) }
        }
        // The enabled argument is on && audio. For example, on = true with audio = false passes
        // false, while the slider still receives state.value.max.
        StepSlider(
            palette, "admax", Ascii.L("حداکثر حجم هر فایل قرائت"), AutoDl.MAXV,
            state.value.max,
            state.value.on && state.value.audio,
            onMaxChange,
        )
    }
}
