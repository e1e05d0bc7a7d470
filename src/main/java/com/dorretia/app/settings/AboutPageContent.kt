/*
 * Draws one of several settings blocks into a Jetpack Compose composition, chosen by classId, when
 * a caller invokes the object as a composable lambda with a composer and a changed mask. Block 0
 * shows app info and a centred description, then two Group containers. Their bodies are new
 * instances of this class with classIds 2 and 3, wrapped by rememberComposableLambda, so control
 * comes back into invoke for those nested blocks. Click handlers, a busy status state, a coroutine
 * scope and a crash-file list are cached in the composer's slot table. Each of these is built
 * inside a startReplaceGroup/end pair and rebuilt only when its captured keys change. The default
 * block reads VerseButtons.on to set each switch's checked state.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.`ViewModelProvider$Factory$_CC`
import com.dorretia.app.`CrashLog$$ExternalSyntheticLambda1`
import com.dorretia.app.`CrashLog$all$$inlined$sortedByDescending$1`
import com.dorretia.app.contacts.ContactsScreenKt
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda12`
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda5`
import com.dorretia.app.reader.ReaderChromeKt
import com.dorretia.app.reader.VerseButtons
import com.dorretia.app.ui.`QuranListKt$$ExternalSyntheticLambda5`
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.`ThemeKt$AyateTheme$1`
import com.dorretia.app.update.`AppUpdateKt$$ExternalSyntheticLambda8`
import java.io.File
import kotlin.ResultKt
import kotlin.io.TextStreamsKt

// Content blocks of the settings pages; classId selects which block this instance renders.
class AboutPageContent(
    @JvmField val palette: Palette,
    @JvmField val context: Context,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Without a classId this constructor uses 5, which matches no explicit branch, so such an
     * instance renders the else block: the list of verse-button switches.
     */
    constructor(palette: Palette, context: Context) : this(palette, context, 5) {
        val buttons = VerseButtons
    }

    /**
     * p2 must be the ComposerImpl and p3 a Number holding the changed bitmask; p1 is not read
     * here. Every path returns Unit, either after skipping or after emitting its block.
     */
    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?
    ): Any {
        // rememberedValue() returns this sentinel when a slot holds nothing yet. Each "== policy"
        // check below therefore means "first composition at this slot", and the value is only
        // built at that point.
        val policy = Composer.Empty
        val composer = p2 as ComposerImpl
        val changed = (p3 as Number).toInt()
        // Nothing changed since the last composition: skip this group.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        // Block 0 nests blocks 2 and 3 inside its groups, so one classId-0 instance drives three
        // invoke calls in a single composition pass.
        when (classId) {
            0 -> {
                SettingsKt.AppInfo(palette, null, composer, 0, 2)
                val description = ResultKt.L("\u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u062a\u0648\u0633\u0637 \u06af\u0631\u0648\u0647 \u0646\u0645\u0648\u0646\u0647 \u0627\u062f\u0627\u0631\u0647 \u0645\u06cc \u0634\u0648\u062f \u0648 \u0628\u0635\u0648\u0631\u062a \u0639\u0627\u0645\u200c\u0627\u0644\u0645\u0646\u0641\u0639\u0647 \u0648 \u0628\u062f\u0648\u0646 \u062a\u0628\u0644\u06cc\u063a\u0627\u062a \u062f\u0631 \u0627\u062e\u062a\u06cc\u0627\u0631 \u0645\u0631\u062f\u0645 \u0642\u0631\u0627\u0631 \u0645\u06cc\u200c\u06af\u06cc\u0631\u062f.")
                // The same style helper is used for block 2 with 23 instead of 24 as its second
                // argument; here the result is also centred.
                val style = TextStreamsKt.txt_9LQNqLg(15.0f, 24.0f, 400, palette.fg)
                    .copy(textAlign = TextAlign.Center)
                // The horizontal padding is 28dp on each side, with 2dp above and 18dp below. The
                // "adesc" test tag lets UI tests find this text.
                val modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 28.dp,
                        top = 2.dp,
                        end = 28.dp,
                        bottom = 18.dp,
                    ).testTag("adesc")
                TextKt.Text__4IGK_g(
                    description, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, style, composer, 0, 0, 65532,
                )
                val sourcesTitle = `ViewModelProvider$Factory$_CC`.m(
                    Modifier, 12, composer,
                    "\u0645\u0646\u0627\u0628\u0639 \u0648 \u0645\u062c\u0648\u0632\u0647\u0627",
                )
                // The fixed key identifies this lambda's slot in the composition, so the classId-2
                // instance is stored and reused on recomposition instead of being rebuilt.
                // Changing or duplicating the key breaks that reuse.
                val sourcesContent = ThreadMap_jvmKt.rememberComposableLambda(
                    1885244508,
                    AboutPageContent(palette, context, 2),
                    composer,
                )
                SettingsKt.Group(palette, sourcesTitle, null, "sources", sourcesContent, composer, 27648, 4)
                // This second Group passes null for its title and test tag and holds block 3: the
                // site link, version, update check and crash reports.
                SettingsKt.Group(
                    palette, null, null, null,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        1393127699,
                        AboutPageContent(palette, context, 3),
                        composer,
                    ),
                    composer, 24576, 14,
                )
            }
            1 -> {
                // Block 1 wraps a themed lambda in a card and follows it with a 16dp spacer, so
                // content placed after it starts below that gap.
                ContactsScreenKt.CardItem(
                    palette,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -543989159,
                        `ThemeKt$AyateTheme$1`(palette, 1, context),
                        composer,
                    ),
                    composer,
                    3504,
                )
                OffsetKt.Spacer(composer, Modifier.height(16.dp))
            }
            2 -> {
                val sourcesText = ResultKt.L("\u0645\u062a\u0646 \u0639\u0631\u0628\u06cc \u0642\u0631\u0622\u0646 \u0627\u0632 \u062a\u0646\u0632\u06cc\u0644 (Tanzil)\u060c \u0631\u0633\u0645\u200c\u0627\u0644\u062e\u0637 \u0639\u062b\u0645\u0627\u0646\u06cc\u060c \u0628\u0627 \u0645\u062c\u0648\u0632 CC BY 3.0 \u0648 \u0628\u06cc \u0647\u06cc\u0686 \u062a\u063a\u06cc\u06cc\u0631\u06cc \u0627\u0633\u062a. \u062a\u0631\u062c\u0645\u0647\u200c\u0647\u0627\u060c \u062a\u0641\u0633\u06cc\u0631\u0647\u0627 \u0648 \u0635\u062f\u0627\u06cc \u0642\u0627\u0631\u06cc\u200c\u0647\u0627 \u0648 \u0645\u0624\u0630\u0646\u200c\u0647\u0627 \u0627\u0632 \u067e\u0646\u0644 \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0645\u06cc\u200c\u0622\u06cc\u0646\u062f.")
                val style = TextStreamsKt.txt_9LQNqLg(15.0f, 23.0f, 400, palette.fg)
                TextKt.Text__4IGK_g(
                    sourcesText,
                    Modifier.padding(
                        start = 21.dp,
                        end = 21.dp,
                        bottom = 8.dp,
                    ),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, style, composer, 48, 0, 65532,
                )
                val icon = SetIcons.Globe
                val tone = SC.about
                // Every startReplaceGroup here must be closed by end(false) before the next
                // emitting call, or the slot table gets out of step. The remembered click is
                // rebuilt only on first composition or when a different Context instance arrives.
                composer.startReplaceGroup(788817102)
                val contextChanged = composer.changedInstance(context)
                var rememberedClick = composer.rememberedValue()
                if (contextChanged || rememberedClick == policy) {
                    rememberedClick = `AppUpdateKt$$ExternalSyntheticLambda8`(context, 8)
                    composer.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as () -> Unit
                composer.end(false)
                // The subtitle argument is null and a click handler is given, so this row acts as
                // a tappable link tagged "atanzil".
                SettingsKt.Item_NQENE4I(
                    palette, "tanzil.net", "atanzil", icon, tone, null, null, 0L, 0L, null,
                    onClick, composer, 28080, 0, 992,
                )
            }
            3 -> {
                val siteTitle = ResultKt.L("\u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc")
                val siteIcon = SetIcons.Globe
                val siteTone = SC.adh
                composer.startReplaceGroup(788822433)
                val contextChanged = composer.changedInstance(context)
                var rememberedSiteClick = composer.rememberedValue()
                if (contextChanged || rememberedSiteClick == policy) {
                    rememberedSiteClick = `AppUpdateKt$$ExternalSyntheticLambda8`(context, 9)
                    composer.updateRememberedValue(rememberedSiteClick)
                }
                val openSite = rememberedSiteClick as () -> Unit
                composer.end(false)
                // This row differs from the link row in block 2 in the integer passed to the
                // shared lambda class (9 instead of 8) and in showing a fixed subtitle string.
                SettingsKt.Item_NQENE4I(
                    palette, siteTitle, "asite", siteIcon, siteTone, "verses-site.example", null, 0L, 0L, null,
                    openSite, composer, 224640, 0, 960,
                )
                SettingsKt.Div(palette, false, composer, 0, 2)
                val versionTitle = ResultKt.L("\u0646\u0633\u062e\u0647 \u0628\u0631\u0646\u0627\u0645\u0647")
                val versionIcon = ReaderChromeKt.TgInfoIcon
                val versionTone = SC.calc
                // The version row passes null as its click handler, so it only shows the fixed
                // version text, drawn in palette.mute.
                SettingsKt.Item_NQENE4I(
                    palette, versionTitle, "aver", versionIcon, versionTone, "\u20661.0.0-alpha.72\u2069", null,
                    palette.mute, 0L, null, null, composer, 24960, 0, 1856,
                )
                SettingsKt.Div(palette, false, composer, 0, 2)
                composer.startReplaceGroup(788831769)
                var rememberedStatus = composer.rememberedValue()
                // The status state is created once per slot with NeverEqualPolicy. Every write
                // then counts as a change and triggers recomposition, even when the same string is
                // written again. Its initial null value becomes the update row's subtitle.
                if (rememberedStatus == policy) {
                    rememberedStatus = AnchoredGroupPath.mutableStateOf(null, NeverEqualPolicy.`INSTANCE$3`)
                    composer.updateRememberedValue(rememberedStatus)
                }
                val busy = rememberedStatus as MutableState<String?>
                composer.end(false)
                // This remembered value is read outside any replace group. The scope is created on
                // first composition and belongs to the composition, so coroutines started from it
                // end when this block leaves the composition.
                val rememberedScope = composer.rememberedValue()
                val coroutineScope = ((if (rememberedScope == policy)
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(
                        AnchoredGroupPath.createCompositionCoroutineScope(composer),
                        composer,
                    ) else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                val updateTitle = ResultKt.L("\u0628\u0631\u0631\u0633\u06cc \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc")
                val updateIcon = SetIcons.Data
                val updateTone = SC.data
                val status = busy.value
                composer.startReplaceGroup(788839588)
                // The non-short-circuit "or" makes both changedInstance calls run every time. Each
                // call reads and records its own slot, so skipping one would shift the slots that
                // follow.
                val updateKeysChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(context)
                var rememberedUpdateClick = composer.rememberedValue()
                if (updateKeysChanged || rememberedUpdateClick == policy) {
                    // The handler captures the coroutine scope, the busy state and the context. It
                    // is rebuilt if the scope or context instance changes, so a stale scope is
                    // never captured.
                    rememberedUpdateClick = `AdhanUiKt$$ExternalSyntheticLambda12`(coroutineScope, busy, context, 23)
                    composer.updateRememberedValue(rememberedUpdateClick)
                }
                val checkUpdate = rememberedUpdateClick as () -> Unit
                composer.end(false)
                SettingsKt.Item_NQENE4I(
                    palette, updateTitle, "aupdate", updateIcon, updateTone, status, null, palette.mute, 0L, null,
                    checkUpdate, composer, 28032, 0, 832,
                )
                composer.startReplaceGroup(788848991)
                var rememberedCrashes = composer.rememberedValue()
                // The crash list is read from disk only on first composition. Files written later
                // are not shown until this block leaves the composition and is composed again.
                if (rememberedCrashes == policy) {
                    // Saved crash reports under filesDir/crash, sorted in descending order.
                    val files = File(context.filesDir, "crash")
                        .listFiles(`CrashLog$$ExternalSyntheticLambda1`(0))
                    // listFiles returns null when the directory is missing or cannot be read; the
                    // elvis operator turns that into an empty list, which hides the crash row.
                    rememberedCrashes = files?.sortedWith(`CrashLog$all$$inlined$sortedByDescending$1`(0))
                        ?: emptyList<File>()
                    composer.updateRememberedValue(rememberedCrashes)
                }
                val crashFiles = rememberedCrashes as List<*>
                composer.end(false)
                // The crash row and its leading divider appear only when at least one report
                // exists.
                if (crashFiles.isNotEmpty()) {
                    SettingsKt.Div(palette, false, composer, 0, 2)
                    val crashTitle = ResultKt.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06af\u0632\u0627\u0631\u0634 \u062e\u0637\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647")
                    val crashIcon = SetIcons.Doc
                    val crashTone = SC.danger
                    // The row's subtitle is the file count passed through TextStreamsKt.num; for
                    // example, three files give num(3).
                    val crashCount = TextStreamsKt.num(crashFiles.size)
                    composer.startReplaceGroup(788857225)
                    // crashFiles is the remembered list, so its identity only changes when the
                    // list is read again. That means the send handler keeps the same captured list
                    // until then.
                    val crashKeysChanged = composer.changedInstance(context) or composer.changedInstance(crashFiles)
                    var rememberedSendClick = composer.rememberedValue()
                    if (crashKeysChanged || rememberedSendClick == policy) {
                        rememberedSendClick = `QuranListKt$$ExternalSyntheticLambda5`(context, 8, crashFiles)
                        composer.updateRememberedValue(rememberedSendClick)
                    }
                    val sendReports = rememberedSendClick as () -> Unit
                    composer.end(false)
                    SettingsKt.Item_NQENE4I(
                        palette, crashTitle, "acrash", crashIcon, crashTone, crashCount, null, palette.mute, 0L,
                        null, sendReports, composer, 28032, 0, 832,
                    )
                }
            }
            4 -> {
                val notifyTitle = ResultKt.L("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0639\u0644\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0631 \u0627\u0646\u062f\u0631\u0648\u06cc\u062f")
                val icon = SetIcons.Gear
                val tone = SC.calc
                composer.startReplaceGroup(-1437200060)
                val contextChanged = composer.changedInstance(context)
                var rememberedClick = composer.rememberedValue()
                if (contextChanged || rememberedClick == policy) {
                    rememberedClick = `AppUpdateKt$$ExternalSyntheticLambda8`(context, 12)
                    composer.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as () -> Unit
                composer.end(false)
                SettingsKt.Item_NQENE4I(
                    palette, notifyTitle, "sysnotify", icon, tone, null, null, 0L, 0L, null, onClick,
                    composer, 28032, 0, 992,
                )
            }
            else -> {
                // Five id/label pairs are emitted in order. Each id drives both the enabled check
                // against VerseButtons.on and the "vb:" test tag, for example "vb:copy".
                listOf(
                    Pair("bookmark", ResultKt.L("\u0646\u0634\u0627\u0646\u06a9")),
                    Pair("copy", ResultKt.L("\u06a9\u067e\u06cc \u0622\u06cc\u0647")),
                    Pair("share", ResultKt.L("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc")),
                    Pair("note", ResultKt.L("\u06cc\u0627\u062f\u062f\u0627\u0634\u062a")),
                    Pair("links", ResultKt.L("\u062a\u0641\u0633\u06cc\u0631\u060c \u062f\u0631\u0633\u200c\u0647\u0627 \u0648 \u067e\u0627\u0633\u062e\u200c\u0647\u0627 \u0632\u06cc\u0631 \u0622\u06cc\u0647")),
                ).forEachIndexed { index, (id, label) ->
                    composer.startReplaceGroup(2117180311)
                    // A divider goes only before rows after the first, so five rows get four
                    // dividers. The surrounding replace group keeps slot positions steady whether
                    // or not a divider is emitted.
                    if (index > 0) {
                        SettingsKt.Div(palette, false, composer, 48, 0)
                    }
                    composer.end(false)
                    val buttons = VerseButtons
                    // The checked state is read from VerseButtons.on when this block is composed;
                    // the composer does not track that set, so this row picks up changes to it
                    // only when it is composed again.
                    val enabled = VerseButtons.on.contains(id)
                    val tag = "vb:" + id
                    composer.startReplaceGroup(-684034799)
                    // The id is compared with changed (equality) rather than changedInstance
                    // (identity), so an equal string on a later pass reuses the remembered toggle.
                    val keysChanged = composer.changedInstance(buttons) or composer.changedInstance(context) or
                        composer.changed(id)
                    var rememberedToggle = composer.rememberedValue()
                    if (keysChanged || rememberedToggle == policy) {
                        // The toggle captures the context and this row's id, so each of the five
                        // rows gets its own handler.
                        rememberedToggle = `AdhanUiKt$$ExternalSyntheticLambda5`(context, id)
                        composer.updateRememberedValue(rememberedToggle)
                    }
                    val onCheck = rememberedToggle as (Boolean) -> Unit
                    composer.end(false)
                    SettingsKt.SwitchRow(palette, label, enabled, tag, onCheck, composer, 0)
                }
            }
        }
        return Unit
    }
}
