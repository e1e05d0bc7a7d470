/*
 * Builds the editor and the viewer for a reading plan stored on the device. PersonalForm keeps
 * every field in its own remembered state holder and passes those same holders down to the card
 * composables, which write back into them. The holders also go to setters built with the started
 * flag, so edits can be refused once the plan's start day has come. One string tag in sheet
 * chooses which bottom sheet or date dialog is showing. PersonalPage loads the plan by id, cuts
 * its range into juz or surah groups and shows the cells of one group at a time. After each toggle
 * or reset it replaces its state with the plan that comes back.
 */
package com.dorretia.app.khatm

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.Graph
import com.dorretia.app.calendar.today
import com.dorretia.app.home.Calendars
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.remind.Card
import com.dorretia.app.ui.I18n
import com.dorretia.app.remind.RemindEditorContent
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import java.time.LocalDate
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Job

// The personal khatm pages: the form that makes or edits a plan kept on the phone, and the plan's
// page, a grid of its units with an action sheet. Ordinary forms of the lowered
// PersonalFormColumn, PersonalTypeCard, PersonalRangeCard, PersonalSummaryCard and
// PersonalListLambda.

/** The form of a new personal khatm; [onSaved] gets the new plan's id. */
@Composable
fun NewPersonalPage(index: QuranIndex, back: () -> Unit, onSaved: (String) -> Unit) =
    PersonalForm(index, null, back, onSaved)

/** The form of a personal khatm, new when [initial] is null, else its settings. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonalForm(index: QuranIndex, initial: Personal?, back: () -> Unit, onSaved: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    // A new plan reads the whole Quran by juz, a juz a day, from today (whole UTC days, as
    // SavePersonalAction counts them), reminding at 21:00 once reminding is on.
    val title = remember { mutableStateOf(initial?.title ?: "") }
    val unit = remember { mutableStateOf(initial?.unit ?: KUnit.Juz) }
    val intention = remember { mutableStateOf(initial?.intention ?: "") }
    val from = remember { mutableStateOf(initial?.from ?: 1) }
    val to = remember { mutableStateOf(initial?.to ?: KUnit.Juz.count) }
    // floorDiv rounds toward negative infinity, so a clock value just before 1970 still lands on
    // the earlier day rather than day 0.
    val start = remember { mutableStateOf(initial?.start ?: Graph.clock().floorDiv(86_400_000L)) }
    val period = remember { mutableStateOf(initial?.period ?: KPeriod.Day) }
    val per = remember { mutableStateOf(initial?.per ?: 1) }
    val remind = remember { mutableStateOf(initial?.remind ?: false) }
    val remindAt = remember { mutableStateOf(initial?.remindAt ?: 1260) }
    // Names the open picker, one of "unit", "period" or "start". These match the tags the type
    // card passes and the cases of the when below; null shows none.
    val sheet = remember { mutableStateOf<String?>(null) }
    // Once its start day has come, a plan keeps its unit, range, start and amount.
    val started = initial != null && today() >= initial.start
    // Both ends count, so a range from 3 to 5 gives 3 units.
    val total = to.value - from.value + 1
    // Ceiling division: a total of 30 at 4 per period gives (30 + 3) / 4 = 8 periods, the last
    // holding only 2. The divisor is held to at least 1, so an amount of zero cannot divide by
    // zero.
    val periods = (total + per.value - 1) / per.value.coerceAtLeast(1)
    // When editing, the top bar shows the saved title, not the live field, so typing in the title
    // card does not change the header.
    KPage(pal, if (initial == null) L("ختم شخصی تازه") else initial.title, back) {
        KScroll {
            PersonalFormColumn(pal, started, initial, ctx, onSaved, title, unit, sheet, start, period, total, from, to,
                periods, per, remind, remindAt, intention)
        }
    }
    // Clearing sheet leaves the when below with no matching case, which removes whichever sheet or
    // dialog was showing.
    val close = { sheet.value = null }
    when (sheet.value) {
        "unit" -> ModalBottomSheet(close, containerColor = pal.card) {
            SheetHead(pal, L("\u0646\u0648\u0639 \u062e\u062a\u0645"), close)
            KUnit.entries.forEach { u ->
                PickRow(pal, kindName(u), unit.value == u, "kpu:${u.name}") {
                    // Another unit has another count, so the range starts over as the whole of it.
                    if (unit.value != u) {
                        unit.value = u
                        from.value = 1
                        to.value = u.count
                        // The amount is capped at the new unit's count, which is also the largest
                        // range the amount stepper can offer.
                        per.value = per.value.coerceAtMost(u.count)
                    }
                    close()
                }
            }
            Spacer(Modifier.height(48.dp))
        }
        "period" -> ModalBottomSheet(close, containerColor = pal.card) {
            SheetHead(pal, L("\u062f\u0648\u0631\u0647 \u0632\u0645\u0627\u0646\u06cc"), close)
            KPeriod.entries.forEach { p ->
                PickRow(pal, periodName(p), period.value == p, "kpp:${p.name}") { period.value = p; close() }
            }
            Spacer(Modifier.height(48.dp))
        }
        "start" -> LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once while this case stays selected, so recompositions do
            // not open a second dialog. The dialog dismisses itself after a date is set too, so
            // the dismiss listener clears sheet on both paths.
            val d = LocalDate.ofEpochDay(start.value)
            // DatePickerDialog months are 0-based while LocalDate's are 1-based, hence m + 1 here
            // and monthValue - 1 below; June is month 5 to the dialog.
            DatePickerDialog(ctx, { _, y, m, day -> start.value = LocalDate.of(y, m + 1, day).toEpochDay() },
                d.year, d.monthValue - 1, d.dayOfMonth).apply { setOnDismissListener { close() } }.show()
        }
    }
}

/** The form's cards, an optional note and the save button. */
@Composable
internal fun ColumnScope.PersonalFormColumn(
    pal: Palette, started: Boolean, initial: Personal?, context: Context, onSaved: (String) -> Unit,
    title: MutableState<String>, unit: MutableState<KUnit>, sheet: MutableState<String?>, start: MutableState<Long>,
    period: MutableState<KPeriod>, total: Int, from: MutableState<Int>, to: MutableState<Int>, periods: Int,
    per: MutableState<Int>, remind: MutableState<Boolean>, remindAt: MutableState<Int>, intention: MutableState<String>,
) {
    Spacer(Modifier.height(8.dp))
    Card(pal, L("عنوان ختم")) {
        // The title holder is handed over as MutableState<Any?>, so the editor works on the same
        // state object that PersonalForm reads.
        RemindEditorContent(title as MutableState<Any?>, pal, 2)()
    }
    Card(pal, null) { PersonalTypeCard(pal, started, unit, sheet, start, period) }
    Card(pal, L("\u0628\u0627\u0632\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631")) {
        PersonalRangeCard(pal, started, total, unit, from, to)
    }
    // The card title includes the chosen period, so it changes as soon as the period sheet sets a
    // new one.
    Card(pal, Lf("\u0645\u0642\u062f\u0627\u0631 \u062f\u0631 \u0647\u0631 {0}", periodUnit(period.value))) {
        PersonalSummaryCard(total, pal, started, periods, unit, period, per, start)
    }
    Card(pal, null) { PersonalRemindCard(pal, context, remind, remindAt) }
    Card(pal, L("\u0646\u06cc\u062a (\u0627\u062e\u062a\u06cc\u0627\u0631\u06cc)")) {
        RemindEditorContent(intention as MutableState<Any?>, pal, 3)()
    }
    if (started) {
        Text(
            L("\u0627\u06cc\u0646 \u062e\u062a\u0645 \u0622\u063a\u0627\u0632 \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u0646\u0648\u0639\u060c \u0628\u0627\u0632\u0647\u060c \u0622\u063a\u0627\u0632 \u0648 \u0645\u0642\u062f\u0627\u0631 \u062f\u06cc\u06af\u0631 \u0639\u0648\u0636 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f. \u0646\u0627\u0645\u060c \u0646\u06cc\u062a \u0648 \u06cc\u0627\u062f\u0622\u0648\u0631 \u0647\u0645\u0686\u0646\u0627\u0646 \u0639\u0648\u0636 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."),
            Modifier.padding(horizontal = 22.dp, vertical = 6.dp), style = txt(13f, 19f, 400, pal.mute),
        )
    }
    // Only initial, context and onSaved are keys. The field holders are the same remembered
    // objects across recompositions, so the action needs rebuilding only when one of those three
    // changes.
    val save = remember(initial, context, onSaved) {
        SavePersonalAction(initial, context, onSaved, title, unit, intention, from, to, start, period, per, remind, remindAt)
    }
    // Enabled only while the title has a non-whitespace character; isBlank treats an all-space
    // title as empty.
    KButton(pal, L(if (initial == null) "\u062a\u0623\u06cc\u06cc\u062f" else "\u0630\u062e\u06cc\u0631\u0647"), "kpcreate",
        !title.value.isBlank(), false, save)
    Spacer(Modifier.height(24.dp))
}

/** Unit, start day and period; each row opens its picker until the plan has started. */
@Composable
internal fun PersonalTypeCard(
    g: Palette, started: Boolean, unit: MutableState<KUnit>, sheet: MutableState<String?>,
    start: MutableState<Long>, period: MutableState<KPeriod>,
) {
    // Each setter is remembered per value of started, so a plan that becomes started gets new
    // setters built with the new flag. The tag string must match a case in PersonalForm's when, or
    // the row opens nothing.
    Pick(g, L("\u0646\u0648\u0639 \u062e\u062a\u0645"), kindName(unit.value), "kpunit", remember(started) { FieldTagSetter(started, sheet, "unit") })
    KDiv(g, 18)
    Pick(g, L("\u062a\u0627\u0631\u06cc\u062e \u0634\u0631\u0648\u0639 \u062e\u062a\u0645"), Calendars.dateOnly(Calendars.of(start.value)), "kpstart",
        remember(started) { FieldTagSetter(started, sheet, "start") })
    KDiv(g, 18)
    Pick(g, L("\u062f\u0648\u0631\u0647 \u0632\u0645\u0627\u0646\u06cc"), periodName(period.value), "kpperiod", remember(started) { FieldTagSetter(started, sheet, "period") })
}

/** Two steppers for the ends of the range, then the selected total. */
@Composable
internal fun PersonalRangeCard(
    g: Palette, started: Boolean, total: Int, unit: MutableState<KUnit>, from: MutableState<Int>, to: MutableState<Int>,
) {
    // Both steppers are capped at the unit's count. The second RangeSetter gets the two holders
    // swapped and false as its last argument, so each setter receives the end it changes first and
    // the opposite end second.
    Stepper(g, Lf("\u0634\u0631\u0648\u0639 \u0627\u0632 {0}", kindName(unit.value)), from.value, unit.value.count, "kpfrom",
        remember(started) { RangeSetter(started, from, to, true) })
    Stepper(g, Lf("\u062a\u0627 {0}", kindName(unit.value)), to.value, unit.value.count, "kpto",
        remember(started) { RangeSetter(started, to, from, false) })
    // total is recomputed by PersonalForm from the holders, so this line follows either stepper on
    // the next composition.
    Text(
        Lf("\u0645\u062c\u0645\u0648\u0639 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647: {0}", num(total)),
        Modifier.fillMaxWidth().padding(vertical = 10.dp).testTag("kptotal"),
        style = txt(15f, 0f, 700, g.fg), textAlign = TextAlign.Center,
    )
}

/** The largest amount, the amount per period, and how many periods the plan takes and its last day. */
@Composable
internal fun PersonalSummaryCard(
    total: Int, g: Palette, started: Boolean, periods: Int, unit: MutableState<KUnit>, period: MutableState<KPeriod>,
    per: MutableState<Int>, start: MutableState<Long>,
) {
    Text(
        Lf("\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0645\u0642\u062f\u0627\u0631 \u062f\u0631 \u0647\u0631 \u062f\u0648\u0631\u0647 {0} \u0627\u0633\u062a.", num(total)),
        Modifier.fillMaxWidth().padding(top = 10.dp), style = txt(14f, 0f, 400, g.mute), textAlign = TextAlign.Center,
    )
    // The maximum is total, so the amount can reach the whole range, which is one period, but no
    // more. The setter drops every change once the plan has started.
    Stepper(g, Lf("{0} \u062f\u0631 \u0647\u0631 {1}", kindName(unit.value), periodUnit(period.value)), per.value, total, "kpper",
        remember(started) { { v: Int -> if (!started) per.value = v } })
    // The start day moved on by the periods, in UTC; the day before is the plan's last.
    val instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // The start is an epoch day, so multiplying by the day length in milliseconds gives that day's
    // UTC midnight.
    instance.timeInMillis = start.value * 86_400_000L
    when (period.value) {
        // Daily example: start day 100 with 30 periods moves to day 130, and the summary then
        // shows day 129.
        KPeriod.DAILY -> instance.add(Calendar.DAY_OF_MONTH, periods)
        KPeriod.WEEKLY -> instance.add(Calendar.DAY_OF_MONTH, periods * 7)
        // Calendar.add pins the day of month to the end of a shorter month. A Jan 31 start plus
        // one month lands on the last day of February, and the shown end is the day before that.
        KPeriod.MONTHLY -> instance.add(Calendar.MONTH, periods)
        KPeriod.YEARLY -> instance.add(Calendar.YEAR, periods)
    }
    Text(
        Lf("\u062e\u062a\u0645 \u062f\u0631 {0} \u062f\u0648\u0631\u0647 \u062a\u0645\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f. \u067e\u0627\u06cc\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u0647: {1}",
            num(periods), Calendars.dateOnly(Calendars.of(instance.timeInMillis / 86_400_000L - 1L))),
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp).testTag("kpsummary"),
        style = txt(14f, 0f, 600, g.fg), textAlign = TextAlign.Center,
    )
}

/** Reminding on or off, and its time of day (minutes after midnight) on a 24-hour clock. */
@Composable
internal fun PersonalRemindCard(pal: Palette, context: Context, remind: MutableState<Boolean>, remindAt: MutableState<Int>) {
    KSwitch(pal, L("یادآوری"), remind.value, "kpremind") { remind.value = it }
    if (remind.value) {
        KDiv(pal, 18)
        // Minutes are split into hours and minutes, so 545 gives 09:05. The result then passes
        // through I18n.localDigits for display.
        Pick(pal, L("ساعت یادآوری"), I18n.localDigits("%02d:%02d".format(remindAt.value / 60, remindAt.value % 60)), "kpremat") {
            // The dialog opens on the stored time with a 24-hour clock, and its listener is built
            // around the remindAt holder.
            TimePickerDialog(context, TimeSetListener(remindAt), remindAt.value / 60, remindAt.value % 60, true).show()
        }
    }
}

/** A row that opens a picker, with its current value. */
@Composable
internal fun Pick(pal: Palette, label: String, value: String, tag: String, onClick: () -> Unit) {
    // Merging descendants makes the label and the value one accessibility node, announced together
    // with the row's click action.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable(onClick = onClick).padding(horizontal = 20.dp).testTag(tag)
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), style = txt(16f, 0f, 400, pal.fg))
        Text(value, style = txt(15f, 0f, 600, pal.ac))
    }
}

/** A number from 1 to [max] with a minus and a plus arrow; holding an arrow repeats, faster and faster. */
@Composable
internal fun Stepper(pal: Palette, label: String, value: Int, max: Int, tag: String, onChange: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    // set and cur hold the latest onChange and value for the pointer handler. pointerInput below
    // restarts only when max changes, so a lambda or number captured when it started would go
    // stale.
    val set = remember { mutableStateOf(onChange) }
    val cur = remember { mutableStateOf(value) }
    // Shared with the tap handler across recompositions; it starts empty.
    val job = remember { mutableStateOf<Job?>(null) }
    // SideEffect runs after every successful composition, so both holders catch up with each new
    // onChange and value before the next gesture reads them.
    SideEffect { set.value = onChange; cur.value = value }
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), style = txt(15f, 0f, 500, pal.fg))
        // Index 1 is the plus button, so the value text is placed between the minus and the plus.
        listOf(-1 to L("کمتر"), 1 to L("بیشتر")).forEachIndexed { i, (sign, cd) ->
            if (i == 1) {
                Text(num(value), Modifier.width(64.dp).testTag(tag), style = txt(16f, 0f, 700, pal.ac), textAlign = TextAlign.Center)
            }
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(pal.field)
                    .pointerInput(max) { StepperTapHandler(sign, max, scope, set, cur, job)(this) }
                    .semantics(properties = OptionSemantics(cd, sign, max, set, cur))
                    .testTag(tag + if (sign < 0) "-" else "+"),
                contentAlignment = Alignment.Center,
            ) { Text(if (sign < 0) "−" else "+", style = txt(20f, 0f, 600, pal.ac)) }
        }
    }
}

/** A personal khatm: its head, its units grouped by juz (pages) or surah (verses), and its sheets. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonalPage(index: QuranIndex, id: String, onRead: (Target) -> Unit, back: () -> Unit, onSettings: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    // The plan is read from all(ctx) once per id. Later changes come back through the plans that
    // toggle and reset return, written into current, not by reading storage again.
    val current = remember(id) { mutableStateOf(all(ctx).firstOrNull { it.id == id }) }
    val sheet = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    // -2: nothing picked yet, so the group holding the next unit is open.
    val openGroup = remember { mutableStateOf(-2) }
    val care = current.value
    // An id with no stored plan sends the user back. The LaunchedEffect calls back once, and
    // nothing else is drawn in this pass.
    if (care == null) {
        LaunchedEffect(Unit) { back() }
        return
    }
    KPage(pal, care.title, back, {
        RemindEditorContent(sheet as MutableState<Any?>, pal, 1)()
    }) {
        // 44 or 52 is the same size PersonalCell uses for its box. KLazy hands back the column
        // count that personalItems uses to cut cells into rows.
        KLazy(if (care.unit == KUnit.Page || care.unit == KUnit.Verse) 44f else 52f) { cols ->
            personalItems(care, index, pal, ctx, current, onRead, openGroup, cols)
        }
    }
    if (sheet.value) {
        ModalBottomSheet({ sheet.value = false }, containerColor = pal.card) {
            SheetHead(pal, care.title) { sheet.value = false }
            KItem(pal, L("تنظیمات خختم".replace("خخ", "خ")), "kpsettings", onClick = { sheet.value = false; onSettings() })
            KDiv(pal)
            KItem(pal, L("از نو (همه نخوانده)"), "kpreset", onClick = {
                current.value = resetPersonal(ctx, care)
                sheet.value = false
            })
            KDiv(pal)
            KItem(pal, L("حذف ختم"), "kpdelete", color = Danger, onClick = { sheet.value = false; confirmDelete.value = true })
            Spacer(Modifier.height(72.dp))
        }
    }
    if (confirmDelete.value) {
        ModalBottomSheet({ confirmDelete.value = false }, containerColor = pal.card) {
            SheetHead(pal, L("حذف ختم")) { confirmDelete.value = false }
            Text(
                L("این ختم از گوشی پاک می‌شود و برگشت ندارد."),
                Modifier.padding(horizontal = 21.dp, vertical = 8.dp), style = txt(15f, 0f, 400, pal.fg),
            )
            KButton(pal, L("حذف"), "kpdelok", danger = true) {
                delete(ctx, care.id)
                back()
                confirmDelete.value = false
            }
            Spacer(Modifier.height(72.dp))
        }
    }
}

/** The page's list: the head, then each group cut to the plan's range, its header and, while open, its cells. */
private fun LazyListScope.personalItems(
    personal: Personal, index: QuranIndex, palette: Palette, ctx: Context, current: MutableState<Personal?>,
    onRead: (Target) -> Unit, openGroup: MutableState<Int>, columns: Int,
) {
    // Fixed keys keep the head, gap and footer items apart from the "g:" group keys and "c:" row
    // keys.
    item(key = "head") { PersonalHead(palette, personal, index) }
    item(key = "gap", content = ComposableSingletonsKhatmScreen.firstSpacerItem)
    // Before its start day an unfinished plan takes no marks.
    val notStarted = today() < personal.start && !personal.finished
    val unit = personal.unit
    // Pages are grouped by juz and verses by surah; any other unit is one group without a label.
    val groups: List<Pair<String, IntRange>> = when (unit) {
        KUnit.Page -> (1..30).map { juz ->
            // 20 pages per juz; juz 1 starts at page 1 and juz 30 ends at page 604
            val first = if (juz == 1) 1 else (juz - 1) * 20 + 2
            val last = if (juz == 30) 604 else juz * 20 + 1
            Pair(Lf("جزء {0}", num(juz)), IntRange(first, last))
        }
        KUnit.Verse -> {
            // each surah covers the verses following the previous one
            var end = 0
            index.surahs.map { surah ->
                val start = end + 1
                end += surah.verses
                Pair(Lf("سوره {0}", surah.name), IntRange(start, end))
            }
        }
        else -> listOf(Pair("", IntRange(1, unit.count)))
    }
    // Each group is cut to the plan's from..to. With a plan from 30 to 100, pages 22..41 become
    // 30..41 and pages 1..21 are dropped, so the indexes below count only the groups that remain.
    val clipped = groups.mapNotNull { (label, range) ->
        val max = Math.max(range.first, personal.from)
        val min = Math.min(range.last, personal.to)
        if (max <= min) Pair(label, IntRange(max, min)) else null
    }
    // -2 opens the group holding the next unit, or the first group when next is null or lies in no
    // group. -1 is written when a group is closed; it matches no index, so all groups stay closed.
    val open = if (openGroup.value == -2) {
        val found = clipped.indexOfFirst { (_, range) -> personal.next != null && personal.next!! in range }
        if (found < 0) 0 else found
    } else {
        openGroup.value
    }
    clipped.forEachIndexed { i, (label, range) ->
        if (label.length > 0) {
            item(key = "g:$i") { with(PersonalPageItemContent(range, palette, personal, label, i, openFlag(openGroup, i), open)) { invoke() } }
        }
        if (label.length == 0 || open == i) {
            // Units are cut into rows of the column count; 20 units in 6 columns give rows of 6,
            // 6, 6 and 2.
            val rows = range.toList().chunked(columns)
            // Row keys carry the group index, so rows of different groups never share a key.
            // toggleRead's returned plan replaces current and the grid recomposes with the new
            // mark; a null from personalTarget makes the long press do nothing.
            items(rows.size, key = { "c:$i:$it" }) { r ->
                CellRowItem(palette, rows) { n ->
                    PersonalCell(personal, index, palette, notStarted, n as Int,
                        { current.value = toggleRead(ctx, personal, n) },
                        { personalTarget(index, unit, n)?.let(onRead) })
                }(this, r)
            }
        }
    }
    item(key = "foot") {
        FooterNoteItem(
            L("با زدن هر خانه، خوانده یا نخوانده می\u200cشود؛ نگه داشتن آن، همان بخش را در صفحه قرآن باز می\u200cکند."), palette,
        )(this)
    }
}

/** Group [i]'s open flag over the page's open group: set, it opens [i]; cleared, it closes all. */
private fun openFlag(openGroup: MutableState<Int>, i: Int): MutableState<Boolean> = object : MutableState<Boolean> {
    // Reading true means group i is the open one. Setting false writes -1 rather than -2, so
    // closing a group never lets the automatic choice reopen the group holding the next unit.
    override var value: Boolean
        get() = openGroup.value == i
        set(v) { openGroup.value = if (v) i else -1 }
    // Destructuring gives the current flag and a setter that goes through value, so both routes
    // update openGroup the same way.
    override fun component1() = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}

/** The plan's progress, its intention, and this period's portion. */
@Composable
private fun PersonalHead(pal: Palette, p: Personal, index: QuranIndex) {
    Column(Modifier.fillMaxWidth().background(pal.card, RectangleShape).padding(21.dp).testTag("kphead")) {
        if (p.intention.isNotEmpty()) {
            // TextDirection.Content takes the direction from the text's own characters, so a note
            // in a left-to-right script is not forced right-to-left.
            Text(p.intention, style = txt(14f, 0f, 400, pal.mute).copy(textDirection = TextDirection.Content))
            Spacer(Modifier.height(8.dp))
        }
        // A finished plan shows its completion line in the accent color in place of the
        // done-of-total count.
        Text(
            if (p.finished) L("\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u061b \u0642\u0628\u0648\u0644 \u0628\u0627\u0634\u062f")
            else Lf("{0} \u0627\u0632 {1}\u060c {2}", num(p.done), num(p.total), kindName(p.unit)),
            style = txt(15f, 0f, 600, if (p.finished) pal.ac else pal.fg),
        )
        Spacer(Modifier.height(8.dp))
        Progress(p.done, p.total, pal)
        // The portion line is hidden when portion returns null or once the plan is finished. The
        // first and last units of the returned range name the span.
        p.portion(today())?.takeIf { !p.finished }?.let { r ->
            Spacer(Modifier.height(8.dp))
            Text(
                Lf("سهم این {0}: {1} تا {2}", periodUnit(p.period), personalUnitName(index, p.unit, r.first), personalUnitName(index, p.unit, r.last)),
                style = txt(14f, 0f, 400, pal.mute),
            )
        }
    }
}

/** One unit: a check when read, else its number (a verse's within its surah); tap marks, long press opens the Quran. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PersonalCell(cur: Personal, idx: QuranIndex, pal: Palette, pending: Boolean, n: Int, onTap: () -> Unit, onLong: () -> Unit) {
    // pending comes from notStarted in personalItems. Such cells get no click handlers and a muted
    // number.
    val read = cur.read(n)
    val big = cur.unit == KUnit.Page || cur.unit == KUnit.Verse
    Box(
        Modifier.size(if (big) 44.dp else 52.dp).clip(RoundedCornerShape(10.dp))
            .background(if (read) pal.ac else pal.field)
            .border(1.dp, if (read) pal.ac else pal.line, RoundedCornerShape(10.dp))
            .then(if (pending) Modifier else Modifier.combinedClickable(onClick = onTap, onLongClick = onLong))
            .testTag("kpc:$n")
            .semantics(mergeDescendants = true) {
                // The description is the unit's name, with a check appended when read, because the
                // visible check icon is given no description of its own.
                contentDescription = personalUnitName(idx, cur.unit, n) + if (read) " ✓" else ""
            },
        contentAlignment = Alignment.Center,
    ) {
        if (read) Icon(Icons.Filled.Check, null, Modifier.size(20.dp), Color.White)
        else Text(num(if (cur.unit == KUnit.Verse) verseAt(idx, n).second else n), style = txt(14f, 0f, 600, if (pending) pal.mute else pal.fg))
    }
}
