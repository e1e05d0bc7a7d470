/*
 * Draws one of about a dozen small reader and settings sheet bodies from a single composable
 * function object. An integer kind picks the body, and four untyped slots hold its inputs. Each
 * secondary constructor fixes the kind and places its arguments into first through fourth in its
 * own order. invoke then casts those slots back to the types that branch expects. The argument
 * passed to invoke is read only by the voice picker branch, which treats it as the voice list.
 * Every cast is unchecked, so a slot holding the wrong type for its kind fails with a
 * ClassCastException when the sheet is composed.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.Translator
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.adhan.AdhanOpts
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.DayView
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.khatm.Personal
import com.dorretia.app.quran.Library
import com.dorretia.app.settings.Check
import com.dorretia.app.settings.Div
import com.dorretia.app.settings.Group
import com.dorretia.app.settings.InfoRow
import com.dorretia.app.settings.Item
import com.dorretia.app.settings.PIcons
import com.dorretia.app.settings.SC
import com.dorretia.app.settings.SetIcons
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.ShowTimes
import com.dorretia.app.settings.chosenTranslators
import com.dorretia.app.ui.theme.Palette

/**
 * The slots are positional and untyped, and what each one holds depends entirely on kind. Any
 * change to a constructor's argument order must be mirrored in the matching branch of invoke.
 */
class CopySheetLambda(
    private val palette: Palette,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : @Composable (Any?) -> Unit {

    /**
     * Kind 3 stores the day view in first, the context in second, the settings state in third and
     * the change callback in fourth, which is the order branch 3 reads them back in.
     */
    constructor(view: DayView, palette: Palette, context: Context, onChange: Function1<*, *>, state: MutableState<*>) :
        this(palette, view, context, state, onChange, 3)

    /**
     * Kind 12 has no branch of its own and falls to the else branch. That branch reads the model
     * from first, the load state from second, the version from third and the library from fourth.
     */
    constructor(model: SettingsModel, state: MutableState<*>, palette: Palette, version: MutableIntState, library: Library) :
        this(palette, model, state, version, library, 12)

    /**
     * Kind 1 stores onDone in first even though it is the fourth parameter; the context, personal
     * and the confirm flag follow in second, third and fourth.
     */
    constructor(palette: Palette, context: Context, personal: Personal, onDone: Function0<*>, confirm: MutableState<*>) :
        this(palette, onDone, context, personal, confirm, 1)

    /**
     * Kind 7 puts onDone in first, the user in second, the editing flag in third and the account
     * model in fourth.
     */
    constructor(palette: Palette, user: AppUser, editing: MutableState<*>, model: AccountModel, onDone: Function0<*>) :
        this(palette, onDone, user, editing, model, 7)

    /**
     * Kind 4 uses the same slot layout as the day view constructor, with the options object in
     * first instead of the view.
     */
    constructor(palette: Palette, opts: AdhanOpts, context: Context, onChange: Function1<*, *>, state: MutableState<*>) :
        this(palette, opts, context, state, onChange, 4)

    /**
     * Kind 8 stores onSize before onTheme, so third holds the size callback and fourth holds the
     * theme callback.
     */
    constructor(palette: Palette, theme: String, onTheme: Function1<*, *>, size: String, onSize: Function1<*, *>) :
        this(palette, theme, size, onSize, onTheme, 8)

    /**
     * General entry for kinds without a dedicated constructor. state goes to first, value to
     * second, state1 to third, and action always to fourth, so the caller must pass a kind whose
     * branch expects this layout.
     */
    constructor(
        palette: Palette,
        action: Function1<*, *>,
        state: MutableState<*>,
        value: Any?,
        state1: MutableState<*>,
        kind: Int,
    ) : this(palette, state, value, state1, action, kind)

    /**
     * Kind 11 fills first to fourth with the translator list, the picked ids, the library and the
     * version counter.
     */
    constructor(translators: List<*>, picked: List<*>, library: Library, version: MutableIntState, palette: Palette) :
        this(palette, translators, picked, library, version, 11)

    @Composable
    override fun invoke(arg: Any?) {
        // Each branch casts the slots to the types its constructor stored. Any kind outside 0 to
        // 11, including 12, renders the Quran page branch.
        when (kind) {
            0 -> {
                // ── کپی پیشرفته‌ی آیه ──
                val ch = third as MutableMap<String, Boolean>
                val onCopy = fourth as (Set<String>) -> Unit
                SheetHead(palette, L("کپی پیشرفته"), first as () -> Unit)
                // Each row is a key, a label and an enabled flag. The translation row is enabled
                // only when the verse in second has at least one translation; the other three rows
                // are always enabled.
                listOf(
                    Triple("ar", L("متن عربی آیه"), true),
                    Triple("tr", L("ترجمه"), (second as Verse).trs.isNotEmpty()),
                    Triple("ref", L("نشانی آیه (سوره و شماره)"), true),
                    Triple("link", L("پیوند آیه"), true),
                ).forEach { (k, label, ok) ->
                    val on = ch[k] == true
                    // The toggle writes ch[k] != true, so a missing or false entry becomes true
                    // and a true entry becomes false. The row's test tag is "cp" plus the key.
                    CheckRow(palette, label, on, ok, "cp$k", { ch[k] = ch[k] != true })
                }
                // any is true when at least one entry is checked, and it both enables the pill and
                // guards its click. The click calls onCopy only when any was true at composition,
                // passing just the keys whose value is true; for example, with ar and ref checked,
                // onCopy gets {ar, ref}.
                val any = ch.values.any { it }
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                    Pill(palette, L("کپی"), "cpgo", { if (any) onCopy(ch.filterValues { it }.keys) }, any)
                }
            }

            1 -> {
                // ── حذف یک ختم ──
                val confirm = fourth as MutableState<Boolean>
                // The close lambda is remembered so the header gets the same function instance
                // across recompositions. Closing only clears the confirm flag.
                SheetHead(palette, L("حذف ختم"), remember { { confirm.value = false } })
                Text(
                    L("این ختم از گوشی پاک می‌شود و برگشت ندارد."),
                    Modifier.padding(horizontal = 21.dp, vertical = 8.dp),
                    style = txt(15f, 0f, 400, palette.fg),
                )
                val context = second as Context
                val personal = third as Personal
                val onDone = first as () -> Unit
                // The order of steps matters here. The khatm is first deleted using the context,
                // then onDone runs, and only then is the confirm sheet dismissed.
                KButton(palette, L("حذف"), "kpdelok", false, true, {
                    personal.delete(context)
                    onDone()
                    confirm.value = false
                })
                Spacer(Modifier.height(72.dp))
            }

            2 -> {
                // ── انتخاب قاری ──
                val ui = (second as MutableState<ReaderUi>).value
                val playing = (third as MutableState<PlayState>).value.reciter
                val model = first as ReaderModel
                val sheet = fourth as MutableState<Boolean>
                // Loading reciters is delegated to the model through a function reference. A pick
                // is forwarded to the model first, and then the sheet is closed by clearing the
                // flag in fourth.
                ReciterPicker(palette, ui.reciters, playing?.id, model::loadReciters, {
                    model.pickReciter(it)
                    sheet.value = false
                })
            }

            3 -> {
                // ── انتخاب مرحله‌های اذان ──
                val view = first as DayView
                // Maps each phase id to its time, then adds the key "nimeshab" with the midnight
                // time only when midnight is not null. Because it is put after the phases, it
                // would replace a phase that used the same id.
                val names = buildMap {
                    view.phases.forEach { put(it.id, it.time) }
                    listOfNotNull(view.midnight?.let { "nimeshab" to it }).forEach { (k, v) -> put(k, v) }
                }
                val state = third as MutableState<AdhanSettings>
                val context = second as Context
                val onChange = fourth as (AdhanSettings) -> Unit
                // Each change to the visible set copies the current settings with only show
                // replaced. The result goes to saveAdhan together with the context, the state and
                // the callback.
                ShowTimes(palette, state.value.show, names, {
                    saveAdhan(context, state, onChange, state.value.copy(show = it))
                })
            }

            4 -> {
                // ── گزینه‌های اذان ──
                val opts = first as AdhanOpts
                val ctx = second as Context
                val onChange = fourth as (AdhanSettings) -> Unit
                val state = third as MutableState<AdhanSettings>
                // صفحهٔ نمایش روشن بمونه
                Check(
                    palette, L("روشن ماندن صفحه نمایش"),
                    L("صفحه نمایش در همه مدت اذان و دعای پس از آن روشن می‌ماند؛ وگرنه پس از ۳۰ ثانیه خاموش می‌شود تا باتری کمتر مصرف شود."),
                    opts.screenOn, "opt:screenOn", { saveOpts(ctx, state, onChange, opts.copy(screenOn = it)) },
                )
                Div(palette, false)
                // دکمه قطع هشدار به صورت کشیدنی
                Check(
                    palette, L("دکمه قطع هشدار به صورت کشیدنی"),
                    L("برای جلوگیری از قطع ناخواسته اذان، دکمه قطع کشیدنی است؛ اگر خاموش باشد، با یک بار زدن قطع می‌شود."),
                    opts.swipeStop, "opt:swipeStop", { saveOpts(ctx, state, onChange, opts.copy(swipeStop = it)) },
                )
                Div(palette, false)
                // عدم نمایش روی برنامه‌های دیگر
                Check(
                    palette, L("عدم نمایش روی برنامه‌های دیگر"),
                    L("هنگام کار با گوشی، اذان فقط صوتی پخش می‌شود و صفحه پخش باز نمی‌شود؛ فقط اعلان می‌آید. با گوشی قفل، صفحه پخش نشان داده می‌شود."),
                    opts.noOverlay, "opt:noOverlay", { saveOpts(ctx, state, onChange, opts.copy(noOverlay = it)) },
                )
                Div(palette, false)
                // پخش در حالت سکوت
                Check(
                    palette, L("پخش در حالت سکوت"),
                    L("اذان و یادآورها در حالت سکوت (بی‌صدا یا لرزشی) گوشی هم پخش می‌شوند؛ اگر خاموش باشد، در حالت سکوت فقط اعلان بی‌صدا می‌آید."),
                    opts.silentPlay, "opt:silentPlay", { saveOpts(ctx, state, onChange, opts.copy(silentPlay = it)) },
                )
                Div(palette, false)
                // عدم پخش هنگام تماس
                Check(
                    palette, L("عدم پخش اذان و اعلان‌ها هنگام تماس"),
                    L("اگر هنگام تماس تلفنی نوبت اذان یا یادآور برسد، صدایی پخش نمی‌شود؛ و اگر هنگام پخش اذان تماسی برسد، پخش خودکار می‌ایستد."),
                    opts.noCall, "opt:noCall", { saveOpts(ctx, state, onChange, opts.copy(noCall = it)) },
                )
            }

            5 -> {
                // ── انتخاب مؤذن ──
                val voices = arg as List<Voice>
                if (voices.isEmpty())
                    Text(
                        L("هنوز مؤذنی در پنل ثبت نشده است؛ اذان با صدای هشدار گوشی پخش می‌شود."),
                        Modifier.padding(21.dp).testTag("novoice"),
                        style = txt(14f, 0f, 400, palette.mute),
                    )
                val st = second as MutableState<AdhanSettings>
                // The effective global voice is the saved voice, else the first voice flagged as
                // default, else the first voice in the list. For example, with no saved voice and
                // voices A and B where B is default, the result is B.
                val global = st.value.voice?.id
                    ?: voices.firstOrNull { it.isDefault }?.id
                    ?: voices.firstOrNull()?.id
                // time is null when choosing the voice for all times. Otherwise override holds
                // that time's own voice id, and a null override means the time follows the global
                // voice.
                val time = first as String?
                val override = if (time != null) st.value.cfg(time).voice?.id else null
                val context = third as Context
                Column(Modifier.selectableGroup()) {
                    // ردیف «مانند همه وقت‌ها» فقط برای یک وقت مشخص
                    if (time != null && voices.isNotEmpty()) {
                        // This radio row is selected exactly when the time has no override, and
                        // clicking it passes null to pickVoice to clear the override. Its subtitle
                        // shows the global voice's name when that id is found in the list.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = 52.dp)
                                .selectable(
                                    selected = override == null,
                                    role = Role.RadioButton,
                                    onClick = { pickVoice(context, st, time, null) },
                                )
                                .padding(horizontal = 21.dp)
                                .testTag("voice:same"),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Calendars.Radio(palette, override == null)
                            Spacer(Modifier.width(18.dp))
                            Column(Modifier.weight(1f)) {
                                Text(L("مانند همه وقت‌ها"), style = txt(16f, 0f, 400, palette.fg))
                                val current = voices.firstOrNull { it.id == global }
                                if (current != null)
                                    Text(current.name, style = txt(13f, 0f, 400, palette.mute))
                            }
                        }
                    }
                    voices.forEach { v ->
                        val selected = v.id == (if (time == null) global else override)
                        // Every row shares the preview object in fourth. A pick passes the time,
                        // which may be null, and the chosen voice to pickVoice.
                        Calendars.VoiceRow(palette, v, selected, fourth as VoicePreview, { pickVoice(context, st, time, v) })
                    }
                }
            }

            6 -> {
                // ── افزودن دستگاه ──
                val onLink = fourth as Function1<Any?, Unit>
                val open = first as MutableState<Any?>
                val code = second as MutableState<Any?>
                val error = third as MutableState<Any?>
                Item(
                    palette, L("افزودن دستگاه"), "dv:link", SetIcons.Qr, SC.ntf,
                    accent = palette.ac,
                    onClick = { startLink(onLink, open, code, error) },
                )
            }

            7 -> {
                // ── حساب کاربری / ایمیل ──
                val email = "\u2066${(second as AppUser).email}\u2069"
                InfoRow(palette, email, L("تأییدشده"), "pfmail:cur", PIcons.Mail, Color(0xFFE5484D))
                val editing = third as MutableState<Boolean>
                val model = fourth as AccountModel
                // The model starts the email change before the editing flag in third is set to
                // true.
                InfoRow(palette, L("تغییر ایمیل ورود"), "", "pfmail:change", onClick = {
                    model.startEmailChange()
                    editing.value = true
                })
                val onDone = first as () -> Unit
                // Removal calls the model and then onDone from first; this row shows no
                // confirmation step.
                InfoRow(palette, L("برداشتن ایمیل ورود"), "", "pfmail:remove", onClick = {
                    model.removeEmail()
                    onDone()
                })
            }

            8 -> {
                // ── نمایش ──
                Spacer(Modifier.height(12.dp))
                // Theme and size are the current values. Each group hands its value and its own
                // callback to the choice list: onTheme from fourth and onSize from third.
                val theme = first as String
                val onTheme = fourth as (String) -> Unit
                Group(palette, L("رنگ‌بندی"), L("«خودکار» همراه حالت شب گوشی میان روشن و سرمه‌ای جابه‌جا می‌شود.")) {
                    ThemeChoices(palette, theme, onTheme)
                }
                val size = second as String
                val onSize = third as (String) -> Unit
                Group(palette, L("اندازه نوشته"), L("اندازه همه نوشته‌های برنامه، از جمله متن آیه‌ها و ترجمه‌ها.")) {
                    TextSizeChoices(palette, size, onSize)
                }
            }

            9 -> {
                // ── اطلاعیه‌ها و پیام‌ها ──
                Spacer(Modifier.height(12.dp))
                // The notice options and the message list share this context. The message list
                // also receives the messages from third and the state from fourth.
                val context = first as Context
                val state = second as MutableState<Any?>
                Group(palette, null, L("اطلاعیه‌ها و مناسبت‌هایی که سایت آیات قرآنی می‌فرستد")) {
                    NoticeOptions(context, state, palette)
                }
                Group(palette, L("پیام‌های اخیر"), L("پیام‌ها را تیم سایت آیات قرآنی از پنل می‌فرستد.")) {
                    RecentMessages(third as List<Any?>, palette, fourth as MutableState<Any?>, context)
                }
            }

            10 -> {
                // ── قرآن ──
                val reciters = first as MutableState<Load>
                val library = second as Library
                val go = fourth as (String) -> Unit
                // Only a Ready load yields a list. The reciter shown is the one whose id equals
                // library.reciter(), falling back to the first reciter; the name is null when the
                // list is empty or not yet loaded.
                val reciterList = (reciters.value as? Load.Ready)?.value as List<Reciter>?
                val reciterName = reciterList?.let { list ->
                    (list.firstOrNull { it.id == library.reciter() } ?: list.firstOrNull())?.name
                }
                // Subtitle rule: the name when it is known, an empty string when loading failed,
                // and an ellipsis while loading is still under way.
                Item(
                    palette, L("قاری"), "go:reciter", SetIcons.Headphones, SC.audio,
                    reciterName ?: if (reciters.value is Load.Failed) "" else "…",
                    onClick = { go("reciter") },
                )
                Div(palette)
                val translators = third as MutableState<Load>
                val trList = (translators.value as? Load.Ready)?.value as List<Translator>?
                val trText = trList?.let { all ->
                    val chosen = chosenTranslators(library, all)
                    when {
                        chosen.isEmpty() -> L("هیچ‌کدام")
                        chosen.size == 1 -> all.firstOrNull { it.id.toString() == chosen[0] }?.name ?: ""
                        else -> Lf("{0} ترجمه", num(chosen.size))
                    }
                }
                // Uses the same fallback as the reciter row: an empty string on failure and an
                // ellipsis while loading.
                Item(
                    palette, L("ترجمه‌ها"), "go:tr", VerseIcons.Translations, SC.quran,
                    trText ?: if (translators.value is Load.Failed) "" else "…",
                    onClick = { go("tr") },
                )
            }

            11 -> {
                // ── انتخاب مترجم (تا ۵) ──
                val list = first as List<Translator>
                val picked = second as List<String>
                val library = third as Library
                val version = fourth as MutableIntState
                list.forEach { t ->
                    val id = t.id.toString()
                    val on = id in picked
                    // Once five ids are picked, every unpicked row is disabled and dimmed. Picked
                    // rows stay enabled so they can still be removed, so this screen never lets a
                    // sixth translator be added.
                    val atCap = !on && picked.size >= 5
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp)
                            .toggleable(value = on, enabled = !atCap, role = Role.Checkbox) { checked ->
                                library.setTranslators(if (checked) picked + id else picked - id)
                                // Incrementing the version is a state write, so composables that
                                // read the version see a new value after the library changes.
                                version.intValue++
                            }
                            .padding(horizontal = 12.dp)
                            .testTag("tr$id"),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checkbox gets a null change handler, so clicks are handled only by
                        // the row's toggleable modifier.
                        Checkbox(
                            on, null,
                            enabled = !atCap,
                            colors = CheckboxDefaults.colors(checkedColor = palette.ac, uncheckedColor = palette.mute),
                        )
                        Text(t.name, Modifier.weight(1f), style = txt(16f, 0f, 400, if (atCap) palette.mute else palette.fg))
                        // Picked rows show their one-based position in selection order. For
                        // example, with picked ["4", "9"], the row for 9 shows num(2).
                        if (on) Text(picked.indexOf(id).let { num(it + 1) }, style = txt(13f, 0f, 600, palette.ac))
                    }
                }
            }

            else -> {
                // ── صفحهٔ قرآن ──
                Spacer(Modifier.height(12.dp))
                val rl = second as MutableState<Load>
                val model = first as SettingsModel
                // LoadBox receives the current load value and a retry that calls
                // model.loadQuran(). The Quran groups render inside it, using the version from
                // third and the library from fourth.
                LoadBox(rl.value, { model.loadQuran() }, null) {
                    QuranGroups(palette, third as MutableIntState, fourth as Library)
                }
            }
        }
    }
}
