/*
 * The reminders screen, shown above the shell while RemindStore.openReq is set: the active
 * reminders by time window (past, today, tomorrow, later), each with done and remove, the done
 * history with restore and clear, a kind sheet for a new reminder, the editor and the settings
 * page. openReq may name one reminder, which then opens in the editor.
 */
package com.dorretia.app.remind

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.Graph
import com.dorretia.app.home.onQuickReminder
import com.dorretia.app.reader.Toast
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.clock
import com.dorretia.app.ui.col
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

@Composable
fun RemindScreen(openId: String, continueReading: () -> Unit, close: () -> Unit) {
    val pal = LocalPalette.current
    val context = LocalContext.current
    // data is loaded again on each composition, so the groups and history reflect the store as of
    // the latest recomposition.
    val data = RemindStore.load(context)
    // now holds a Long time that is updated by remindNowLoop. Reading it below ties the grouping
    // to that clock.
    val now = remember { mutableLongStateOf(Graph.clock()) }
    // edit holds the reminder open in the editor, or null; isNew tells the editor whether that
    // reminder is a fresh one.
    val edit = remember { mutableStateOf<RemItem?>(null) }
    val isNew = remember { mutableStateOf(false) }
    val what = remember { mutableStateOf(false) }
    val settings = remember { mutableStateOf(false) }
    // askClear is typed Any? and checked with == true before the clear-history dialog opens.
    val askClear = remember { mutableStateOf<Any?>(false) }
    // Holds at most one pending message; the effect below shows it and then resets it to null.
    val toast = remember { mutableStateOf<Toast?>(null) }
    // error, the launcher and toast are handed to RemindSaveAction as the editor's save callback.
    val error = remember { mutableStateOf<String?>(null) }
    val host = remember { SnackbarHostState() }
    // The permission launcher ignores its result; it is only passed on to RemindSaveAction.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Because the key is Unit, the loop starts once while the screen is shown and is cancelled
    // when the screen leaves composition.
    LaunchedEffect(Unit) { remindNowLoop(context, now) }
    // Keyed on openId, so a new id runs remindOpenItem again, which may fill edit and isNew.
    LaunchedEffect(openId) { remindOpenItem(openId, data, now, edit, isNew) }
    // A toast with an action shows it on the snackbar; taking the action runs it.
    LaunchedEffect(toast.value) {
        val t = toast.value ?: return@LaunchedEffect
        // Only the first action is offered. A toast with no actions shows plain text, and nothing
        // runs afterwards.
        val act = t.actions.firstOrNull()
        // showSnackbar suspends until the snackbar is dismissed or its action is taken, and the
        // action runs only in the second case.
        if (host.showSnackbar(t.text, act?.first) == SnackbarResult.ActionPerformed) act?.second?.invoke()
        toast.value = null
    }
    BackHandler(onBack = close)
    // t is read once, so every window below uses the same instant.
    val t = now.longValue
    // sod is the start of t's day and is the base for the day windows below.
    val sod = startOfDay(t)
    val active = Reminders.active(data, t)
    val groups = listOf(
        // The result is true only when the item's time is strictly earlier than the state's
        // value, so equal times give false.
        L("گذشته") to active.filter { it.at < now.longValue },
        L("امروز") to active.filter(RemindWindowFilter(now, sod)),
        // due between one and two days after value
        L("فردا") to active.filter {
                // For example, with sod at 0, an item at 90000000 falls in this group, while one
                // at 172800000 belongs to the next group.
                val at = it.at
                // 86400000 ms is one day and 172800000 ms is two, so this is the span [value + 1
                // day, value + 2 days).
                at >= 86400000L + sod && at < sod + 172800000L
        },
        // due two days or more after value
        L("بعدتر") to active.filter { it.at >= sod + 172800000L },
    )
    Box(Modifier.fillMaxSize().background(pal.bg).testTag("reminders")) {
        Column(Modifier.fillMaxSize()) {
            Bar(pal, L("یادآورها"), close) {
                // The bar's action comes from RemindEditorContent built on the settings flag with
                // class id 5 and invoked right away.
                RemindEditorContent(settings as MutableState<Any?>, pal, 5)()
            }
            // The bottom padding keeps the last rows clear of the floating add button and the
            // snackbar.
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(bottom = 96.dp)) {
                // The daily Quran reminder leads to the reading itself.
                if (active.any { it.isQuran }) item {
                    Card(pal, null) {
                        // Tapping closes this screen first and then calls continueReading.
                        Column(Modifier.fillMaxWidth().clickable { close(); continueReading() }.padding(horizontal = 20.dp, vertical = 12.dp)
                            .testTag("remcontinue").semantics(mergeDescendants = true) { role = Role.Button }) {
                            Text(L("قرائت روزانه قرآن"), style = txt(16f, 0f, 600, pal.fg))
                            Text(L("ادامه قرائت از همان جایی که مانده\u200cاید"), style = txt(13f, 0f, 400, pal.ac))
                        }
                    }
                }
                // The empty message depends only on active, so it can appear while the done
                // history below is still listed.
                if (active.isEmpty()) item {
                    Text(L("هنوز یادآوری نساخته\u200cاید."), Modifier.fillMaxWidth().padding(24.dp).testTag("remempty"), style = txt(15f, 0f, 400, pal.mute))
                }
                // A group with no items is skipped entirely, heading included.
                for ((title, list) in groups) if (list.isNotEmpty()) {
                    item { Head(pal, title) }
                    // Keying rows by reminder id keeps each row's state attached to its own
                    // reminder as the lists change.
                    items(list, key = { it.id }) { r ->
                        RemindRowContent(pal, data, r, t, { edit.value = r; isNew.value = false },
                            { remindDone(context, r, toast) }, { remindRemove(context, r, toast) })()
                    }
                }
                // At most 30 history entries are listed. The key joins id and doneAt, so a
                // reminder done twice gives two distinct rows.
                if (data.hist.isNotEmpty()) {
                    item { Head(pal, L("انجام\u200cشده\u200cها")) }
                    items(data.hist.take(30), key = { "h:${it.id}@${it.doneAt}" }) { h -> HistRow(pal, h, context) }
                    // The clear card is built from askClear with class id 2.
                    item { Card(pal, null, RemindEditorCardContent(askClear, 2)) }
                }
            }
        }
        // The add button only opens the kind sheet; the editor opens after a kind is picked.
        Box(
            Modifier.align(Alignment.BottomEnd).padding(20.dp).size(56.dp).shadow(6.dp, CircleShape).clip(CircleShape)
                .background(pal.ac).clickable { what.value = true }.testTag("remadd")
                .semantics { contentDescription = L("یادآور تازه"); role = Role.Button },
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Filled.Add, null, tint = Color.White) }
        // The snackbar is lifted 84 dp so that it sits above the add button.
        SnackbarHost(host, Modifier.align(Alignment.BottomCenter).padding(bottom = 84.dp)) {
            Snackbar(it, containerColor = pal.fg.copy(alpha = 0.92f), contentColor = pal.card, actionColor = pal.ac)
        }
    }
    // Confirming lowers the flag and then runs clearHistory inside RemindStore.update.
    if (askClear.value == true) AlertDialog(
        onDismissRequest = { askClear.value = false },
        containerColor = pal.card,
        title = { Text(L("پاک کردن فهرست انجام‌شده‌ها"), style = txt(18f, 0f, 700, pal.fg)) },
        text = { Text(L("فهرست انجام‌شده‌ها پاک شود؟"), style = txt(15f, 0f, 400, pal.fg)) },
        confirmButton = {
            TextButton({ askClear.value = false; RemindStore.update(context) { clearHistory(it) } }, Modifier.testTag("remclearok"), content = lambda_3)
        },
        dismissButton = { TextButton({ askClear.value = false }) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
    )
    // onQuickReminder gets what, edit and isNew, and its result is cast to the callback that takes
    // the picked kind.
    if (what.value) RemindWhatSheetContent(pal, { what.value = false }, onQuickReminder(what, edit, isNew) as (Any) -> Unit)()
    // The editor shows whenever edit is set. Both its close and its delete set edit back to null,
    // and delete goes through remindRemove, so delete also offers the undo toast.
    edit.value?.let { r ->
        Editor(pal, data, r, isNew.value, { edit.value = null }, { remindRemove(context, r, toast); edit.value = null },
            RemindSaveAction(context, launcher, error, toast))
    }
    // The settings page shows while the flag is set, and its close callback clears the flag.
    if (settings.value) SettingsPage(pal, data) { settings.value = false }
}

/** Marks a reminder done; the toast's action restores it, history entry and all. */
internal fun remindDone(ctx: Context, it: RemItem, toast: MutableState<Toast?>) {
    // The alarm's notification is cancelled and the item marked done rather than removed.
    RemindAlarms.cancel(ctx, it.id)
    // The store is updated first and then loaded again, because the history entry kept for undo
    // exists only after the update. first throws if no entry has this id.
    RemindStore.update(ctx, RemindDataAction(it))
    val hist = RemindStore.load(ctx).hist.first { h -> h.id == it.id }
    // The toast is built from the history entry and item captured here, so undo still works after
    // the store changes again.
    toast.value = Toast(L("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f"), listOf(L("\u0628\u0627\u0632\u06af\u0631\u062f\u0627\u0646\u062f\u0646") to {
        // Rebuilds data from the history entry before storing it for the item.
        RemindStore.update(ctx) { data -> Reminders.put(Reminders.restore(data, hist, Graph.clock()), it, Graph.clock()) }
    }))
}

/** Removes a reminder; the toast's action puts it back. */
internal fun remindRemove(context: Context, item: RemItem, toast: MutableState<Toast?>) {
    // The alarm is cancelled before the item is removed from the store; the undo
    // action in the toast appends the item again at the end of the list.
    RemindAlarms.cancel(context, item.id)
    // The removal itself is done by RemindRemoveAction on the stored data.
    RemindStore.update(context, RemindRemoveAction(item))
    // restore captures the item as it was before removal and hands it to Reminders.put with a
    // fresh clock reading.
    val restore: () -> Unit = { RemindStore.update(context) { data -> Reminders.put(data, item, Graph.clock()) } }
    val actions = listOf(
        Pair(L("\u0628\u0627\u0632\u06af\u0631\u062f\u0627\u0646\u062f\u0646"), restore)
    )
    toast.value = Toast(L("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f"), actions)
}

@Composable
private fun Head(pal: Palette, title: String) {
    // Marked as a heading so accessibility services can jump between the groups.
    Text(title, Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 6.dp).semantics { heading() },
        style = txt(14.5f, 0f, 600, pal.ac))
}

/** One done entry; restore reopens it and drops the entry. */
@Composable
private fun HistRow(pal: Palette, h: RemHist, context: Context) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp).testTag("remhist:" + h.id),
        verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(col(h.color)))
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            // Quran entries show a fixed label instead of their stored title.
            Text(if (h.kind == "quran") L("قرائت روزانه قرآن") else h.title, style = txt(15f, 0f, 400, pal.mute))
            Text(remWhen(h.doneAt), style = txt(12.5f, 0f, 400, pal.mute))
        }
        // Restore writes straight to the store, with no confirmation and no toast.
        Text(L("بازگرداندن"), Modifier.clip(CircleShape).clickable {
                RemindStore.update(context) { data ->
                // Restoring is done against the current clock reading, converted to Long.
                Reminders.restore(data, h, Graph.clock().toLong()) }
            }
            .padding(10.dp).testTag("remrestore:" + h.id), style = txt(14f, 0f, 600, pal.ac))
    }
}

/** Day and clock of [ms]: "today" and "tomorrow" by name, other days as a date. */
internal fun remWhen(ms: Long): String {
    // The windows count from the start of the current day, so a time earlier today is still
    // labelled as today.
    val sod = startOfDay(Graph.clock())
    val day = when {
        // For example, with sod as S, a time of S + 90000000 misses this window and matches the
        // next one.
        ms >= sod && ms < sod + 86400000L -> L("امروز")
        // Anything before today, or two or more days ahead, is formatted as a medium ICU date.
        // Persian uses the persian-calendar locale, and the digits go through I18n.localDigits.
        ms >= sod + 86400000L && ms < sod + 172800000L -> L("فردا")
        else -> I18n.localDigits(android.icu.text.DateFormat.getDateInstance(android.icu.text.DateFormat.MEDIUM,
            android.icu.util.ULocale(if (I18n.lang == "fa") "fa_IR@calendar=persian" else I18n.lang)).format(java.util.Date(ms)))
    }
    // The editor's date row relies on I18n.sep coming right before the clock, since it cuts at the
    // last separator.
    return day + I18n.sep + clock(ms)
}

/** A reminder's row: done circle, title, when and what, remove. */
@Composable
fun Row(pal: Palette, data: RemData, item: RemItem, now: Long, show: () -> Unit, done: () -> Unit, remove: () -> Unit) {
    val color = col(item.color)
    Row(Modifier.fillMaxWidth().clickable(onClick = show).padding(start = 16.dp, end = 6.dp, top = 8.dp, bottom = 8.dp)
            .testTag("remrow:" + item.id), verticalAlignment = Alignment.CenterVertically) {
        // A 40 dp done target holds a 24 dp ring drawn in the reminder's colour.
        Box(Modifier.size(40.dp).clip(CircleShape).clickable(onClick = done).testTag("remdone:" + item.id)
                .semantics { contentDescription = L("انجام شد"); role = Role.Button }, contentAlignment = Alignment.Center) {
            Box(Modifier.size(24.dp).border(2.dp, color, CircleShape))
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(if (item.isQuran) L("قرائت روزانه قرآن") else item.title, style = txt(16f, 0f, 500, pal.fg), maxLines = 2)
            // Collects the time, the type name and the checklist progress. For example, 2 of 5
            // entries done passes fa(2) and fa(5) to Lf.
            val what = buildList {
                add(remWhen(item.at))
                if (item.type.isNotEmpty()) add(RemindAlarms.typeName(data, item.type))
                if (item.list.isNotEmpty()) add(Lf("چک\u200cلیست {0} از {1}", fa(item.list.count { it.second }), fa(item.list.size)))
            }
            // Empty parts, such as a type name that resolves to empty, are dropped before joining.
            // A reminder whose time is earlier than now turns the line red.
            Text(what.filter { it.isNotEmpty() }.joinToString(I18n.sep), style = txt(13f, 0f, 400, if (item.at < now) Color(0xFFE53935) else pal.mute))
        }
        // Priority 2 shows no dot; any other priority gets a dot coloured by RemindPriorityColor.
        if (item.prio != 2) Box(Modifier.size(8.dp).clip(CircleShape).background(RemindPriorityColor(item.prio.toString())))
        Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = remove).testTag("remrm:" + item.id)
                .semantics { contentDescription = L("حذف"); role = Role.Button }, contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.Close, null, Modifier.size(20.dp), tint = pal.mute)
        }
    }
}

/** The top bar: back, title and the page's own actions. */
@Composable
fun Bar(pal: Palette, title: String, onBack: () -> Unit, actions: @Composable () -> Unit = {}) {
    // The status bar insets are applied before the fixed 56 dp height, so the bar sits below the
    // status bar.
    Row(Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars).padding(horizontal = 12.dp, vertical = 8.dp).height(56.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(52.dp).shadow(6.dp, CircleShape).clip(CircleShape).background(pal.card).clickable(onClick = onBack)
                .testTag("remback").semantics { contentDescription = L("بازگشت") }, contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(24.dp), tint = pal.fg)
        }
        // weight(1f) lets the title take the free width and pushes the actions to the end of the
        // bar.
        Text(title, Modifier.weight(1f).padding(horizontal = 14.dp).semantics { heading() }, style = txt(19f, 0f, 700, pal.fg))
        actions()
    }
}

/** A rounded card of rows, with an optional title. */
@Composable
fun Card(pal: Palette, title: String?, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    // The outer padding comes before the clip, so that spacing lies outside the rounded card, and
    // the padding after the background lies inside it.
    Column(Modifier.padding(horizontal = 12.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(pal.card)
            .padding(vertical = 6.dp)) {
        if (title != null) {
            Text(title, Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 2.dp).semantics { heading() },
                style = txt(14.5f, 0f, 600, pal.ac))
        }
        // The content runs in the card's ColumnScope, so callers can use weight and alignment in
        // it.
        content()
    }
}
