/*
 * Builds a bottom-sheet body as a ColumnScope extension: it edits the adhan settings for one prayer
 * id and lets the user pick a voice. It keeps no state of its own: changes go back through
 * callbacks. Every way out of the sheet stops the voice preview first. (The khatm share sheet
 * that stood here is khatm/HizbSheet.kt.)
 */
package com.dorretia.app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.home.Calendars.SwitchRow
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * settings is the caller's current value. Every change goes out through onChange as a whole copied
 * AdhanSettings, so this sheet never edits it in place.
 */
@Composable
internal fun ColumnScope.AdhanModal(
    pal: Palette,
    id: String,
    preview: VoicePreview,
    onClose: () -> Unit,
    time: String?,
    city: City,
    settings: AdhanSettings,
    onChange: (AdhanSettings) -> Unit,
    onMore: () -> Unit,
    model: HomeModel,
    voices: State<Load<List<Voice>>>
) {
    val c = pal
    // The title is looked up in Adhan.TITLE by id, with a fixed label when id has no entry. The
    // close handler stops the preview before calling onClose, so the preview does not keep playing
    // after the sheet closes.
    SheetHead(c, Adhan.TITLE[id] ?: L("اذان"), remember(preview, onClose) {
        {
            preview.stop()
            onClose()
        }
    })
    val mute = c.mute
    // The time line appears only when a time is known, and only the first part of the to12 result
    // is shown.
    if (time != null) {
        Text(
            Lf("{0} به افق {1}", to12(time).first, city.shown),
            Modifier.padding(horizontal = 21.dp).padding(bottom = 4.dp),
            style = txt(14f, 0f, 400, mute)
        )
    }
    // The switch is on when id is in settings.on. Toggling adds or removes id and sends a copy.
    // For example, if on holds a and the switch is turned on for id b, the copy's on holds a and
    // b; turning it off removes b again.
    SwitchRow(
        c,
        L("پخش اذان در این وقت"),
        settings.on.contains(id),
        L("حتی با گوشی قفل"),
        remember(onChange, settings, id) {
            { on: Boolean ->
                onChange(settings.copy(on = if (on) settings.on + id else settings.on - id))
            }
        }
    )
    // Like the close handler, tapping the more-settings row stops the preview before handing
    // control to onMore.
    val more = remember(preview, onMore) {
        {
            preview.stop()
            onMore()
        }
    }
    // The whole row is a single clickable target. Merging descendants makes accessibility read
    // both texts as one button, and the test tag lets UI tests find it.
    Row(
        Modifier.fillMaxWidth(1f).heightIn(min = 50.dp).clickable(onClick = more)
            .padding(horizontal = 21.dp, vertical = 6.dp)
            .testTag("adhanmore")
            .semantics(mergeDescendants = true) { role = Role.Button },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                L("یادآورها و تنظیم\u200cهای بیشتر"),
                style = txt(16f, 0f, 400, c.ac)
            )
            Text(
                L("دعای پس از اذان، یادآور پیش و پس، هشدار گوینده، سکوت خودکار"),
                style = txt(13f, 0f, 400, mute)
            )
        }
    }
    // An 8dp full-width strip in the background colour separates the controls above from the voice
    // section.
    Spacer(Modifier.fillMaxWidth(1f).height(8.dp).background(c.bg, RectangleShape))
    Text(
        L("مؤذن"),
        Modifier.padding(21.dp, 12.dp, 21.dp, 4.dp).semantics { heading() },
        style = txt(15f, 0f, 600, c.ac)
    )
    // LoadBox receives the current load state of voices and a retry that calls model.loadVoices.
    // VoiceList gets the same settings, preview and onChange, so picking a voice follows the same
    // copy-and-send path.
    LoadBox(voices.value, remember(model) { { model.loadVoices() } }) { list ->
        VoiceList(c, list, settings, preview, onChange)
    }
    Spacer(Modifier.height(72.dp))
}
