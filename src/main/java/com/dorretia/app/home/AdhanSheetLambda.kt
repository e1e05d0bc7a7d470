/*
 * Builds two bottom-sheet bodies as ColumnScope extensions. The first edits the adhan settings for
 * one prayer id and lets the user pick a voice. The second shows the actions for one khatm share.
 * Neither keeps state of its own: changes go back through callbacks or through MutableState
 * objects the caller owns, such as the sheet holder, the error text and a reload counter. Every
 * way out of the adhan sheet stops the voice preview first. Every khatm action clears the sheet
 * and then launches an api call on the caller's scope, bumping reload on success or setting error
 * on failure.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.dorretia.app.data.Load
import com.dorretia.app.khatm.KDiv
import com.dorretia.app.khatm.KItem
import com.dorretia.app.khatm.Khatm
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.Share
import com.dorretia.app.khatm.targetOfPath
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.SwitchRow
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.txt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
    voices: MutableState<Load<List<Voice>>>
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

/**
 * Chooses what to offer from share.st, share.mine and the khatm's canTake and canMark flags.
 * Closing writes null into sheet.
 */
@Composable
internal fun ColumnScope.HizbSheet(
    pal: Palette,
    title: String,
    index: QuranIndex,
    share: Share,
    onOpen: (Target) -> Unit,
    khatm: Khatm,
    scope: CoroutineScope,
    api: KhatmApi,
    sheet: MutableState<Share?>,
    error: MutableState<String?>,
    reload: MutableIntState
) {
    val c = pal
    SheetHead(c, title, remember { { sheet.value = null } })
    // targetOfPath can return null; in that case the read-in-page item and its divider are both
    // left out.
    val target = targetOfPath(index, share.path)
    if (target != null) {
        // The sheet is cleared before onOpen is called with the resolved target.
        KItem(c, L("خواندن در صفحه قرآن"), "ksread", onClick = remember(onOpen, target) {
            {
                sheet.value = null
                onOpen(target)
            }
        })
        KDiv(c)
    }
    val st = share.st
    // The order of these branches decides the case. st 1 with canTake offers take, and st 1
    // without it shows a closed notice. After that: own st 2 offers done (only when canMark) plus
    // release; own st 3 offers undo; another user's st 2 shows who took it; everything else shows
    // the read notice.
    if (st == 1 && khatm.canTake) {
        KItem(c, L("برداشتن این سهم"), "kstake", color = c.ac, onClick = remember(scope, api, khatm, share, title) {
            {
                sheet.value = null
                // The call runs in the caller's scope, not in this composable's lifetime, so it
                // carries on after the sheet is cleared. runCatching turns any failure of api.take
                // into the share title written to error.
                scope.launch {
                    runCatching { api.take(khatm, share) }
                        .onSuccess { reload.intValue++ }
                        .onFailure { error.value = title }
                }
            }
        })
    } else {
        val z = c.mute
        if (st == 1) {
            Text(
                L("برداشتن سهم در این گروه برای شما بسته است."),
                Modifier.padding(21.dp),
                style = txt(14f, 0f, 400, z)
            )
        } else {
            val mine = share.mine
            if (mine && st == 2) {
                if (khatm.canMark) {
                    // Done needs canMark, but release stays available either way. Done and undo
                    // report the exception message, which can be null, while take and release
                    // report the title.
                    KItem(c, L("خواندم"), "ksdone", color = c.ac, onClick = remember(scope, api, khatm, share) {
                        {
                            sheet.value = null
                            scope.launch {
                                runCatching { api.done(khatm, share) }
                                    .onSuccess { reload.intValue++ }
                                    .onFailure { error.value = it.message }
                            }
                        }
                    })
                    KDiv(c)
                }
                // Release uses a fixed red colour instead of the accent colour.
                KItem(
                    c,
                    L("رها کردن سهم"),
                    "ksrelease",
                    color = Color(0xFFE53935),
                    onClick = remember(scope, api, khatm, share, title) {
                        {
                            sheet.value = null
                            scope.launch {
                                runCatching { api.release(khatm, share) }
                                    .onSuccess { reload.intValue++ }
                                    .onFailure { error.value = title }
                            }
                        }
                    }
                )
            } else if (mine && st == 3) {
                // Offered only for the user's own share with st 3, using the same clear, launch
                // and reload flow as the other actions.
                KItem(c, L("نخوانده کن"), "ksundo", onClick = remember(scope, api, khatm, share) {
                    {
                        sheet.value = null
                        scope.launch {
                            runCatching { api.undo(khatm, share) }
                                .onSuccess { reload.intValue++ }
                                .onFailure { error.value = it.message }
                        }
                    }
                })
            } else if (st == 2) {
                // by is optional. Without a name, the generic taken text is shown instead.
                val by = share.by
                Text(
                    if (by != null) Lf("برداشته\u200cشده به دست {0}", by) else L("برداشته\u200cشده"),
                    Modifier.padding(21.dp),
                    style = txt(14f, 0f, 400, z)
                )
            } else {
                // Reached when st is neither 1 nor 2 and the share is not the user's own st 3
                // share, for example someone else's st 3 share.
                Text(
                    L("خوانده شده است."),
                    Modifier.padding(21.dp),
                    style = txt(14f, 0f, 400, z)
                )
            }
        }
    }
    // Leaves the same 72dp of trailing space as the adhan sheet.
    Spacer(Modifier.height(72.dp))
}
