/*
 * Renders one of three composable contents through a single class: an admin rights and title form,
 * an ownership transfer page, or a radio list of adhan sounds. Each secondary constructor fixes
 * classId and stores its arguments in shared untyped fields, so a field's real type depends on the
 * mode, and invoke casts it back inside the matching branch. Each branch builds its click handlers
 * once through the Composer's remembered-value slots and rebuilds them only when the values they
 * are keyed on change. State lives in MutableState objects supplied by the caller, which the
 * handlers and nested content receive.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.`Density$_CC`
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.adhan.Voice
import com.dorretia.app.home.`AdhanUiKt$AdhanSheet$4$8`
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.reader.`QrScreenKt$QrScreen$3$2$$ExternalSyntheticLambda5`
import com.dorretia.app.reader.`VerseMoreKt$RepeatSheet$1$$ExternalSyntheticLambda6`
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.txt

/**
 * Holds the mode number and the arguments of one of three screens. The field names fit the admin
 * form, and the other modes put other things in them. For the transfer page, member is the owner
 * name and rank is the code input. For the sound picker, scope is the selected Snd, api the
 * TimeCfg, member the target, onBack the Context, rank the no-sound label and err the
 * VoicePreview.
 */
class AdminFormLambda private constructor(
    private val classId: Int,
    private val pal: Palette,
    private val mine: Int,
    private val scope: Any?,
    private val code: String,
    private val api: Any?,
    private val member: Any?,
    private val onBack: Any?,
    private val rights: MutableState<*>,
    private val rank: Any?,
    private val err: Any?,
) : Function3<Any?, Composer, Int, Unit> {

    // Sound picker for one kind of adhan sound.
    constructor(
        pal: Palette,
        mine: Int,
        selected: Snd?,
        code: String,
        cfg: TimeCfg,
        target: String,
        context: Context,
        rights: MutableState<*>,
        noneLabel: String,
        preview: VoicePreview,
    ) : this(2, pal, mine, selected, code, cfg, target, context, rights, noneLabel, preview)

    // Ownership transfer page.
    constructor(
        pal: Palette,
        scope: CoroutineScope,
        api: KhatmApi,
        code: String,
        mine: Int,
        onBack: () -> Unit,
        ownerName: String,
        rights: MutableState<*>,
        rank: MutableState<*>,
        err: MutableState<*>,
    ) : this(1, pal, mine, scope, code, api, ownerName, onBack, rights, rank, err)

    // Admin rights and title form.
    constructor(
        pal: Palette,
        scope: CoroutineScope,
        api: KhatmApi,
        code: String,
        member: Member,
        onBack: () -> Unit,
        mine: Int,
        rights: MutableState<*>,
        rank: MutableState<*>,
        err: MutableState<*>,
    ) : this(0, pal, mine, scope, code, api, member, onBack, rights, rank, err)

    /**
     * Takes the caller's argument it, which only the sound picker reads as the full sound list,
     * plus the Composer and the change bitmask, and dispatches on classId. The first two modes can
     * skip their whole body, while the picker always emits its rows.
     */
    override fun invoke(it: Any?, `$composer`: Composer, `$changed`: Int) {
        when (classId) {
            0 -> {
                // When the masked change bits equal 16 and the composer reports it may skip, the
                // group is skipped and the previous output stays; otherwise the form is emitted
                // again.
                if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val rightsTitle = `Density$_CC`.m(Modifier, 12, `$composer`,
                        "\u0627\u06cc\u0646 \u0645\u062f\u06cc\u0631 \u0686\u0647 \u06a9\u0627\u0631\u0647\u0627\u06cc\u06cc \u0628\u06a9\u0646\u062f\u061f")
                    val rightsHint = Ascii.L("\u0641\u0642\u0637 \u062d\u0642\u0648\u0642\u06cc \u0631\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u062f\u0647\u06cc\u062f \u06a9\u0647 \u062e\u0648\u062f\u062a\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f.")
                    // The rights group content receives the rights state together with mine, so
                    // the choices it offers can depend on the current user's value.
                    KGroup(pal, rightsTitle, rightsHint, null,
                        rememberComposableLambda(-422600752, `KhatmManageKt$TypeGroup$1`(rights, pal, mine), `$composer`),
                        `$composer`, 24576, 8)
                    val titleLabel = Ascii.L("\u0639\u0646\u0648\u0627\u0646 \u062f\u0644\u062e\u0648\u0627\u0647")
                    val titleHint = Ascii.L("\u0639\u0646\u0648\u0627\u0646\u06cc \u06a9\u0647 \u06a9\u0646\u0627\u0631 \u0646\u0627\u0645 \u0627\u06cc\u0646 \u0645\u062f\u06cc\u0631 \u062f\u06cc\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f\u060c \u0645\u062b\u0644\u0627\u064b \u00ab\u0645\u0633\u0626\u0648\u0644 \u062e\u062a\u0645\u200c\u0647\u0627\u00bb (\u062a\u0627 \u06f1\u06f6 \u0646\u0648\u06cc\u0633\u0647).")
                    // The title group content edits the rank state; the trailing 0 is passed as
                    // given.
                    KGroup(pal, titleLabel, titleHint, null,
                        rememberComposableLambda(1800387001, `KhatmManageKt$AdminForm$1$2`(pal, rank as MutableState<*>, 0), `$composer`),
                        `$composer`, 24576, 8)
                    // Reads err.value here, so a new message triggers recomposition; a null value
                    // is passed on unchanged.
                    Err(pal, (err as MutableState<*>).value as String?, null, `$composer`, 0, 4)
                    val saveLabel = Ascii.L("\u0630\u062e\u06cc\u0631\u0647")
                    // The replace group keeps the save handler in a fixed slot of the composition,
                    // so the remembered value is found again on the next pass.
                    `$composer`.startReplaceGroup(-1805689131)
                    val coroutineScope = scope as CoroutineScope
                    val khatmApi = api as KhatmApi
                    val target = member as Member
                    val back = onBack as () -> Unit
                    // Uses or rather than ||, so every changed call runs on each pass and each one
                    // records its value in its own slot.
                    val invalid = `$composer`.changedInstance(coroutineScope) or `$composer`.changedInstance(khatmApi) or
                        `$composer`.changed(code) or `$composer`.changed(target) or `$composer`.changed(back)
                    var onSave = `$composer`.rememberedValue()
                    // A handler is built on first composition (slot is Empty) or when a key
                    // changed. rights, rank and err are handed over but are not keys, so the
                    // handler keeps the state objects it was first built with.
                    if (invalid || onSave === Composer.Empty) {
                        onSave = `KhatmManageKt$AdminForm$1$$ExternalSyntheticLambda1`(coroutineScope, khatmApi, code, target,
                            back, rights, rank, err)
                        `$composer`.updateRememberedValue(onSave)
                    }
                    `$composer`.endReplaceGroup()
                    // Save is wired to the remembered handler, so recomposing with the same keys
                    // reuses the same instance.
                    KButton(pal, saveLabel, "karsave", false, false, onSave as () -> Unit, `$composer`, 384, 24)
                }
            }

            1 -> {
                if ((`$changed` and 0x11) == 16 && `$composer`.skipping) {
                    `$composer`.skipToGroupEnd()
                } else {
                    val securityTitle = `Density$_CC`.m(Modifier, 12, `$composer`,
                        "\u0628\u0631\u0631\u0633\u06cc \u0627\u0645\u0646\u06cc\u062a\u06cc")
                    val securityHint = Ascii.L("\u067e\u0633 \u0627\u0632 \u0627\u0646\u062a\u0642\u0627\u0644\u060c \u0634\u0645\u0627 \u0645\u062f\u06cc\u0631 \u06af\u0631\u0648\u0647 \u0628\u0627 \u0647\u0645\u0647 \u062d\u0642\u0648\u0642 \u0645\u06cc\u200c\u0645\u0627\u0646\u06cc\u062f \u0648\u0644\u06cc \u062f\u06cc\u06af\u0631 \u0645\u0627\u0644\u06a9 \u0646\u06cc\u0633\u062a\u06cc\u062f \u0648 \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u06af\u0631\u0648\u0647 \u0631\u0627 \u062d\u0630\u0641 \u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0645\u0646\u062a\u0642\u0644 \u06a9\u0646\u06cc\u062f.")
                    // In this mode member carries the owner's name, and rank carries the state
                    // holding the typed code.
                    val ownerName = member as String
                    val codeInput = rank as MutableState<*>
                    KGroup(pal, securityTitle, securityHint, null,
                        rememberComposableLambda(1292313774, `AdhanUiKt$AdhanSheet$4$8`(ownerName, pal, rights, codeInput, 4), `$composer`),
                        `$composer`, 24576, 8)
                    // Same error slot as the admin form, driven by this page's err state.
                    Err(pal, (err as MutableState<*>).value as String?, null, `$composer`, 0, 4)
                    // In this mode rights holds a Boolean sent flag, and it chooses between the
                    // send button and the transfer button below.
                    val sent = rights.value as Boolean
                    val coroutineScope = scope as CoroutineScope
                    val khatmApi = api as KhatmApi
                    // Each branch opens its own replace group key, so switching from send to
                    // transfer swaps whole slot groups and the transfer handler never lands in the
                    // send handler's slot.
                    if (!sent) {
                        // Code not sent yet: offer to send it.
                        `$composer`.startReplaceGroup(1017255800)
                        val sendLabel = Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06a9\u062f")
                        `$composer`.startReplaceGroup(1017257040)
                        // The send handler is keyed on scope, api, code and mine; it receives
                        // rights and err but is not rebuilt when they change.
                        val invalid = `$composer`.changedInstance(coroutineScope) or `$composer`.changedInstance(khatmApi) or
                            `$composer`.changed(code) or `$composer`.changed(mine)
                        var onSend = `$composer`.rememberedValue()
                        if (invalid || onSend === Composer.Empty) {
                            onSend = `KhatmManageKt$TransferPage$1$1$$ExternalSyntheticLambda0`(coroutineScope, khatmApi, code, mine,
                                rights, err)
                            `$composer`.updateRememberedValue(onSend)
                        }
                        `$composer`.endReplaceGroup()
                        KButton(pal, sendLabel, "ktsend", false, false, onSend as () -> Unit, `$composer`, 384, 24)
                        `$composer`.endReplaceGroup()
                    } else {
                        // Code sent: transfer once a six-character code is entered.
                        `$composer`.startReplaceGroup(1017262623)
                        val transferLabel = Ascii.L("\u062a\u063a\u06cc\u06cc\u0631 \u0645\u0627\u0644\u06a9")
                        // Counts the characters of the typed code: "12345" gives 5 and false,
                        // "123456" gives true, and "1234567" gives false again, so only exactly
                        // six counts as complete.
                        val complete = (codeInput.value as String).length == 6
                        `$composer`.startReplaceGroup(1017264638)
                        val back = onBack as () -> Unit
                        // Unlike send, the transfer handler is also keyed on onBack, which it
                        // receives along with the code input and err.
                        val invalid = `$composer`.changedInstance(coroutineScope) or `$composer`.changedInstance(khatmApi) or
                            `$composer`.changed(code) or `$composer`.changed(mine) or `$composer`.changed(back)
                        var onTransfer = `$composer`.rememberedValue()
                        if (invalid || onTransfer === Composer.Empty) {
                            onTransfer = `KhatmManageKt$TransferPage$1$1$$ExternalSyntheticLambda1`(coroutineScope, khatmApi, code,
                                mine, back, codeInput, err)
                            `$composer`.updateRememberedValue(onTransfer)
                        }
                        `$composer`.endReplaceGroup()
                        // complete goes where the other buttons pass false, so this button's state
                        // follows the code length while its handler stays remembered.
                        KButton(pal, transferLabel, "ktgo", complete, false, onTransfer as () -> Unit, `$composer`, 384, 16)
                        `$composer`.endReplaceGroup()
                    }
                }
            }

            else -> {
                // it carries every sound, and only those whose kind equals mine are listed: with
                // mine 2 and kinds 1, 2, 2, two rows appear.
                val all = it as List<Snd>
                val snds = all.filter { it.kind == mine }
                // A null selection means the no-sound row is the chosen one.
                val selected = scope as Snd?
                val cfg = api as TimeCfg
                val target = member as String
                val context = onBack as Context
                // One horizontal padding shared by the rows and the empty-list hint, so they line
                // up.
                val rowPadding = 21.dp
                // selectableGroup marks the radio rows as a single group for accessibility.
                Column(Modifier.selectableGroup()) {
                    `$composer`.startReplaceGroup(1569058140)
                    // The no-sound handler is keyed on code, cfg, target and context, and it
                    // receives rights.
                    val invalid = `$composer`.changed(code) or `$composer`.changedInstance(cfg) or
                        `$composer`.changed(target) or `$composer`.changedInstance(context)
                    var onNone = `$composer`.rememberedValue()
                    if (invalid || onNone === Composer.Empty) {
                        onNone = `QrScreenKt$QrScreen$3$2$$ExternalSyntheticLambda5`(code, cfg, target, context, rights)
                        `$composer`.updateRememberedValue(onNone)
                    }
                    `$composer`.endReplaceGroup()
                    // "No sound" row, selected when no sound is chosen.
                    Row(
                        Modifier.fillMaxWidth().heightIn(min = 52.dp)
                            .selectable(selected == null, role = Role.RadioButton, onClick = onNone as () -> Unit)
                            .padding(horizontal = rowPadding)
                            .testTag("snd:none"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The radio's checked flag uses the same selected == null test as the
                        // row's selectable, so the two always agree.
                        Calendars.Radio(pal, selected == null, `$composer`, 0)
                        Spacer(Modifier.width(18.dp))
                        // In this mode rank carries the label text for the no-sound row.
                        Text(rank as String, style = txt(16f, 0f, 400, pal.fg))
                    }
                    // The outer group wraps the whole loop, so a longer or shorter list changes
                    // only the slots inside it.
                    `$composer`.startReplaceGroup(1569070190)
                    for (snd in snds) {
                        // Each Snd is wrapped in a Voice for VoiceRow, and the fourth argument is
                        // always false here.
                        val voice = Voice(snd.id, snd.name, snd.src, false)
                        // Matches by id, not by object identity, so a sound from a freshly loaded
                        // list still shows as selected.
                        val isSelected = snd.id == selected?.id
                        // Each sound gets its own group with the same key, so each position keeps
                        // its own pick handler; changed(snd) rebuilds it when a different sound
                        // moves into that position.
                        `$composer`.startReplaceGroup(2054941176)
                        val changedPick = `$composer`.changed(code) or `$composer`.changedInstance(cfg) or
                            `$composer`.changed(target) or `$composer`.changedInstance(context) or `$composer`.changed(snd)
                        var onPick = `$composer`.rememberedValue()
                        if (changedPick || onPick === Composer.Empty) {
                            onPick = `VerseMoreKt$RepeatSheet$1$$ExternalSyntheticLambda6`(snd, code, cfg, target, context,
                                rights, 4)
                            `$composer`.updateRememberedValue(onPick)
                        }
                        `$composer`.endReplaceGroup()
                        // err carries the caller's VoicePreview, and every row receives the same
                        // one.
                        Calendars.VoiceRow(pal, voice, isSelected, err as VoicePreview, onPick as () -> Unit, `$composer`, 4096)
                    }
                    `$composer`.endReplaceGroup()
                }
                // Shown after the column when no sound of this kind exists; the no-sound row is
                // still drawn above it, so there is always one choice.
                if (snds.isEmpty()) {
                    val noSoundHint = Ascii.L("\u0647\u0646\u0648\u0632 \u0635\u062f\u0627\u06cc\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0628\u062e\u0634 \u062f\u0631 \u067e\u0646\u0644 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u062a\u0627 \u0622\u0646 \u0648\u0642\u062a \u0627\u0639\u0644\u0627\u0646 \u0628\u06cc \u0635\u062f\u0627\u06cc \u067e\u0646\u0644 \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.")
                    Text(noSoundHint, modifier = Modifier.padding(rowPadding).testTag("nosound"),
                        style = txt(14f, 0f, 400, pal.mute))
                }
            }
        }
    }
}
