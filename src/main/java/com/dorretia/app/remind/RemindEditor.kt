/*
 * The reminder editor (text, type, date and time, lead time, repeat, priority, checklist, colour,
 * delete), the new-type dialog, the sheet that asks which kind of reminder to make, and the small
 * controls the reminder pages share.
 */
package com.dorretia.app.remind

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.Graph
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.TgTile
import com.dorretia.app.ui.TgTileIcon
import com.dorretia.app.ui.clock
import com.dorretia.app.ui.col
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * Edits a copy of [item]; save hands it to [onSave] with the type list, new types included, and
 * closes. A task needs a title.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Editor(pal: Palette, data: RemData, item: RemItem, isNew: Boolean, onClose: () -> Unit, onDelete: () -> Unit,
           onSave: (RemItem, List<RemType>) -> Unit) {
    // The context is read here because the date and time rows build platform picker dialogs with
    // it.
    val context = LocalContext.current
    // The draft is remembered per item.id, so opening a different reminder resets it, while
    // recompositions of the same one keep the edits. It is typed Any?, so every writer casts it
    // back to RemItem.
    val state = remember(item.id) { mutableStateOf<Any?>(item) }
    // picked starts as null and is only passed on, together with state, to both picker actions.
    val picked = remember { mutableStateOf<Any?>(null) }
    // types starts from data.types and grows when the new-type dialog creates a type. Save passes
    // this list, not data.types, to onSave, so types created in this session travel with the item.
    val types = remember { mutableStateOf(data.types) }
    val newType = remember { mutableStateOf(false) }
    // askDel is typed Any? and is compared with == true, so only a real Boolean true opens the
    // delete dialog.
    val askDel = remember { mutableStateOf<Any?>(false) }
    // Holds the text of the checklist entry that has not been added yet; it is cleared after each
    // successful add.
    val entry = remember { mutableStateOf<Any?>("") }
    // Holds the message shown under the title field, or null when there is none; typing in the
    // title clears it.
    val error = remember { mutableStateOf<Any?>(null) }
    // Back runs onClose without calling onSave, so the draft's changes are not passed on.
    BackHandler(onBack = onClose)
    // r is the draft as of this composition. Some handlers below read state.value again so that
    // they see the latest draft at the moment of the click.
    val r = state.value as RemItem
    Column(Modifier.fillMaxSize().background(pal.bg).testTag("remeditor")) {
        Bar(pal, if (isNew) L("یادآور تازه") else L("ویرایش یادآور"), onClose) {
            Text(L("ذخیره"), Modifier.clip(CircleShape).clickable {
                // Only a non-Quran reminder needs a title. A blank or whitespace-only title sets
                // the error and stops the save; otherwise the draft and the current type list go
                // to onSave, and onClose runs after it.
                if (!r.isQuran && r.title.isBlank()) error.value = L("عنوان یادآور را بنویسید.")
                else { onSave(r, types.value); onClose() }
            }.padding(horizontal = 16.dp, vertical = 12.dp).testTag("remsave").semantics { role = Role.Button },
                style = txt(16f, 0f, 700, pal.ac))
        }
        // weight(1f) gives this column the space below the bar, so only the cards scroll and the
        // bar stays put.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            // A Quran reminder gets fixed text in place of the title field, and the type and
            // checklist cards below are skipped for it.
            if (r.isQuran) Card(pal, null) {
                Text(L("قرائت روزانه قرآن"), Modifier.padding(horizontal = 20.dp, vertical = 6.dp), style = txt(16f, 0f, 600, pal.fg))
                Text(L("هر روز سر ساعتی که می‌گویید، از همان جایی که مانده‌اید"), Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                    style = txt(13f, 19f, 400, pal.mute))
            } else Card(pal, L("عنوان")) {
                // Both KField and this handler cut the title to 80 characters.
                KField(pal, r.title, L("چه کاری؟"), "remtitle", 80) {
                    // target must already hold a RemItem; the title is capped at 80 chars.
                    state.value = (state.value as RemItem).copy(title = (it as String).take(80))
                    // Any edit to the title clears an earlier missing-title error.
                    error.value = null
                }
                (error.value as String?)?.let {
                    // The error is drawn in a fixed red rather than in a palette colour.
                    Text(it, Modifier.padding(horizontal = 20.dp, vertical = 4.dp).testTag("remerror"), style = txt(13f, 0f, 400, Color(0xFFE53935)))
                }
            }
            if (!r.isQuran) Card(pal, L("نوع")) {
                // shown wraps the local types list in a RemData, so typeName can resolve the names
                // of types created in this session as well as stored ones.
                val shown = RemData(types = types.value)
                FlowRow(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.spacedBy(8.dp), Arrangement.spacedBy(8.dp)) {
                    // Built-in types from Reminders.TYPES come first, then the custom types as id
                    // and colour pairs. For example, one custom type gives TYPES.size + 1 chips,
                    // followed by the add chip.
                    for ((id, hex) in Reminders.TYPES.map { it.first to it.second } + types.value.map { it.id to it.color }) {
                        // When this chip's id is already the draft's type, an empty string is
                        // passed to RemindSetItemTypeAction instead of the id. The cast is needed
                        // because state is declared as holding Any?.
                        @Suppress("UNCHECKED_CAST")
                        RemindChipContent(pal, RemindAlarms.typeName(shown, id), r.type == id, col(hex), "remtype:$id",
                            RemindSetItemTypeAction(if (r.type == id) "" else id, state as MutableState<RemItem>))()
                    }
                    // The add chip is never drawn as selected; it only raises the newType flag.
                    Chip(pal, L("+ نوع تازه"), false, pal.ac, "remnewtype") { newType.value = true }
                }
            }
            Card(pal, L("زمان")) {
                // remWhen joins the day and the clock with I18n.sep, so cutting at the last
                // separator leaves only the day. Class id 0 opens the date picker here, and the
                // time row below uses 1 for the time picker.
                Pick(pal, L("روز"), remWhen(r.at).substringBeforeLast(I18n.sep), "remdate", RemindPickerAction(context, state, picked, 0))
                Pick(pal, L("ساعت"), clock(r.at), "remtime", RemindPickerAction(context, state, picked, 1))
                Label(pal, L("یادآوری پیش از موعد"))
                // BEFORE values are minutes. They are matched as strings against r.before, and the
                // picked string is parsed back with toInt.
                Picks(pal, "rembefore:", Reminders.BEFORE.map { it.toString() to beforeName(it) }, r.before.toString()) {
                    state.value = (state.value as RemItem).copy(before = it.toInt())
                }
                Label(pal, L("تکرار"))
                // Each REPEAT value is labelled by repeatName, and any key it does not know gets
                // the no-repeat label.
                Picks(pal, "remrepeat:", Reminders.REPEAT.map { it to repeatName(it) }, r.repeat) {
                    state.value = (state.value as RemItem).copy(repeat = it)
                }
            }
            Card(pal, L("اولویت")) {
                FlowRow(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.spacedBy(8.dp), Arrangement.spacedBy(8.dp)) {
                    // Priorities 1 to 4 are fixed here. PRIO_NAME.getValue throws if a map has no
                    // entry for one of them.
                    for (p in 1..4) Chip(pal, L(RemindAlarms.PRIO_NAME.getValue(p)), r.prio == p, RemindPriorityColor(p.toString()), "remprio:$p") {
                        state.value = (state.value as RemItem).copy(prio = p)
                    }
                }
            }
            if (!r.isQuran) Card(pal, L("چک\u200cلیست")) {
                // Each entry is a pair of text and done flag, and its index is its only identity.
                // The handlers below therefore rebuild the whole list rather than change it in
                // place.
                r.list.forEachIndexed { index, (text, done) ->
                    Row(Modifier.fillMaxWidth().padding(start = 8.dp, end = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A 44 dp toggle target surrounds the 20 dp box, so the touch area stays
                        // large while the checkbox looks small.
                        Box(Modifier.size(44.dp).clip(CircleShape).toggleable(done, role = Role.Checkbox) {
                            // Flip the flag of the reminder entry at index.
                            val value = state.value as RemItem
                            // Only the pair at index is replaced. For example,
                            // [(a,false),(b,false)] with index 1 becomes [(a,false),(b,true)].
                            val list = (state.value as RemItem).list.mapIndexed { i, pair ->
                                if (i == index) Pair(pair.first, !pair.second) else pair
                            }
                            state.value = value.copy(list = list)
                        }.testTag("remitem:$index"), contentAlignment = Alignment.Center) {
                            Box(Modifier.size(20.dp).clip(RoundedCornerShape(5.dp)).background(if (done) pal.ac else Color.Transparent)
                                .border(2.dp, if (done) pal.ac else pal.mute, RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
                                if (done) Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = Color.White)
                            }
                        }
                        // Done entries are drawn in the muted colour.
                        Text(text, Modifier.weight(1f), style = txt(15.5f, 0f, 400, if (done) pal.mute else pal.fg))
                        Box(Modifier.size(44.dp).clip(CircleShape).clickable {
                            // Drop the reminder entry at index.
                            val value = state.value as RemItem
                            // Only the pair at index is dropped, and later entries shift down. For
                            // example, removing index 0 of three entries leaves the old 1 and 2 at
                            // 0 and 1.
                            val list = (state.value as RemItem).list.filterIndexed { i, _ -> i != index }
                            state.value = value.copy(list = list)
                        }.testTag("remitemrm:$index").semantics { contentDescription = Lf("برداشتن {0}", text) }, contentAlignment = Alignment.Center) {
                            Icon(Icons.Filled.Close, null, Modifier.size(18.dp), tint = pal.mute)
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The field keeps up to 120 characters; trimming happens only when the entry
                    // is added.
                    Box(Modifier.weight(1f)) { KField(pal, entry.value as String, L("مورد تازه"), "remitemnew", 120) { entry.value = it } }
                    Text(L("افزودن"), Modifier.padding(end = 8.dp).clip(CircleShape).clickable {
                        // Blank text is ignored and the list is capped at 50 entries. The size
                        // check uses r, the list as of this composition.
                        if ((entry.value as String).isNotBlank() && r.list.size < 50) {
                            val item = state.value as RemItem
                            // The typed text is trimmed and paired with false before the entry field is
                            // cleared.
                            state.value = item.copy(list = item.list + Pair((entry.value as String).trim(), false))
                            entry.value = ""
                        }
                    }.padding(12.dp).testTag("remitemadd"), style = txt(15f, 0f, 600, pal.ac))
                }
            }
            // The body of the colour card comes from RemindEditorCardContent built on the draft
            // state with class id 0.
            Card(pal, L("رنگ"), RemindEditorCardContent(state, 0))
            // The untitled card gets askDel with class id 1 and appears only when editing an
            // existing reminder.
            if (!isNew) Card(pal, null, RemindEditorCardContent(askDel, 1))
        }
    }
    // The dialog content is built and invoked at once. Its callback adds the new type to the local
    // list, makes it the draft's type and lowers the flag; nothing is stored until save.
    if (newType.value) RemindNewTypeDialogContent(pal, { newType.value = false }) { t ->
        t as RemType
        types.value = types.value + t
        state.value = (state.value as RemItem).copy(type = t.id)
        newType.value = false
    }()
    // The delete dialog is open while askDel holds true. Its confirm button hands onDelete and
    // askDel to RemindScreenEditorAction, and its dismiss button only lowers the flag.
    if (askDel.value == true) AlertDialog(
        onDismissRequest = { askDel.value = false },
        containerColor = pal.card,
        title = { Text(L("حذف یادآور"), style = txt(18f, 0f, 700, pal.fg)) },
        text = { Text(L("این یادآور حذف شود؟"), style = txt(15f, 0f, 400, pal.fg)) },
        confirmButton = {
            @Suppress("UNCHECKED_CAST")
            TextButton(RemindScreenEditorAction(onDelete, askDel as MutableState<Boolean>, 0), Modifier.testTag("remdelok"), content = lambda_2)
        },
        dismissButton = { TextButton({ askDel.value = false }) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
    )
}

/**
 * 0 and 1440 minutes get their own labels. Any other count, e.g. 30, goes through Lf with fa(30)
 * as the number.
 */
private fun beforeName(m: Int) = when (m) {
    0 -> L("سر وقت")
    1440 -> L("یک روز پیش")
    else -> Lf("{0} دقیقه پیش", fa(m))
}

/**
 * Unknown keys, including an empty string, fall to the no-repeat label.
 */
private fun repeatName(r: String) = when (r) {
    "daily" -> L("هر روز")
    "weekly" -> L("هر هفته")
    "monthly" -> L("هر ماه")
    "yearly" -> L("هر سال")
    else -> L("بی\u200cتکرار")
}

@Composable
private fun Label(pal: Palette, text: String) {
    // A section label inside a card, indented to line up with the card title.
    Text(text, Modifier.padding(start = 20.dp, top = 8.dp), style = txt(14f, 0f, 500, pal.mute))
}

/** A row that opens a picker, with its current value. */
@Composable
private fun Pick(pal: Palette, label: String, value: String, tag: String, onClick: () -> Any?) {
    // mergeDescendants makes the label and the value read as a single button to accessibility
    // services.
    Row(Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable { onClick() }.padding(horizontal = 20.dp).testTag(tag)
            .semantics(mergeDescendants = true) { role = Role.Button }, verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = txt(16f, 0f, 400, pal.fg))
        Text(value, style = txt(15f, 0f, 600, pal.ac))
    }
}

/** A new type: a name and a colour. */
@Composable
fun NewTypeDialog(pal: Palette, onClose: () -> Unit, onCreate: (RemType) -> Unit) {
    // The name starts empty and the colour starts at the first entry of Reminders.COLORS, so
    // confirm always has a colour to use.
    val name = remember { mutableStateOf("") }
    val color = remember { mutableStateOf(Reminders.COLORS[0]) }
    AlertDialog(
        onDismissRequest = onClose,
        containerColor = pal.card,
        title = { Text(L("نوع تازه"), style = txt(18f, 0f, 700, pal.fg)) },
        text = {
            Column {
                // The String state is cast to the Any? state that RemindEditorContent takes, and
                // the built content is invoked right away, with class id 4.
                RemindEditorContent(name as MutableState<Any?>, pal, 4)()
                FlowRow(Modifier.padding(top = 14.dp), Arrangement.spacedBy(8.dp), Arrangement.spacedBy(8.dp)) {
                    for (hex in Reminders.COLORS) {
                        // sel is worked out per swatch before the semantics lambda, so each swatch
                        // reports its own selected state.
                        val sel = color.value == hex
                        Box(Modifier.size(30.dp).clip(CircleShape).background(col(hex)).clickable { color.value = hex }
                            .testTag("remtypecolor$hex").semantics { selected = sel }, contentAlignment = Alignment.Center) {
                            if (sel) Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = Color.White)
                        }
                    }
                }
            }
        },
        confirmButton = {
            RemindTypeConfirmButton({ n: String ->
                val now = Graph.clock()
                // One clock reading seeds the new id and also becomes the type's timestamp. A
                // blank name is ignored, and since this handler never calls onClose, the dialog
                // stays open.
                if (n.isNotBlank()) onCreate(RemType(Reminders.newId(now), n.trim(), color.value, now))
            }, name, pal)
        },
        dismissButton = { TextButton(onClose) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
    )
}

// Confirm button of the reminder-type dialog; hands the current choice to onDone.
@Composable
fun <T> RemindTypeConfirmButton(onDone: (T) -> Unit, mDelegate: MutableState<T>, pal: Palette) {
    // The value is read on click, not at composition, so the latest choice is passed.
    TextButton(onClick = { onDone(mDelegate.value) }, modifier = Modifier.testTag("remtypeok")) {
        Text(L("\u062a\u0623\u06cc\u06cc\u062f"), style = txt(15f, 0f, 600, pal.ac))
    }
}

/** The sheet that asks which kind of reminder to make: the daily Quran reading, or a task. */
@Composable
fun WhatSheet(pal: Palette, onClose: () -> Unit, onPick: (String) -> Unit) {
    // Tapping a row passes its key, quran or task, to onPick. No row calls onClose.
    InSheet(pal, "remwhat", L("\u0686\u0647 \u06cc\u0627\u062f\u0622\u0648\u0631\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f\u061f"), onClose) {
        val kinds = listOf(
            Triple("quran",
                L("\u0642\u0631\u0627\u0626\u062a \u0631\u0648\u0632\u0627\u0646\u0647 \u0642\u0631\u0622\u0646"),
                L("\u0647\u0631 \u0631\u0648\u0632 \u0633\u0631 \u0633\u0627\u0639\u062a\u06cc \u06a9\u0647 \u0645\u06cc\u200c\u06af\u0648\u06cc\u06cc\u062f\u060c \u0627\u0632 \u0647\u0645\u0627\u0646 \u062c\u0627\u06cc\u06cc \u06a9\u0647 \u0645\u0627\u0646\u062f\u0647\u200c\u0627\u06cc\u062f")),
            Triple("task", L("\u0627\u0646\u062c\u0627\u0645 \u06a9\u0627\u0631"),
                L("\u06a9\u0627\u0631\u06cc \u0628\u0627 \u0646\u0648\u0639\u060c \u0686\u06a9\u200c\u0644\u06cc\u0633\u062a\u060c \u0632\u0645\u0627\u0646 \u0648 \u0627\u0648\u0644\u0648\u06cc\u062a"))
        )
        for ((key, label, sub) in kinds) {
            Row(Modifier.fillMaxWidth().clickable { onPick(key) }.padding(horizontal = 20.dp, vertical = 12.dp).testTag("remkind:$key")
                    .semantics(mergeDescendants = true) { role = Role.Button }, verticalAlignment = Alignment.CenterVertically) {
                // The quran row uses a green tile with no vector icon and the recitation name; the
                // task row uses a blue tile with the check icon.
                if (key == "quran") TgTileIcon(null, TgTile.Green, 36f, "recitation")
                else TgTileIcon(Icons.Filled.Check, TgTile.Blue, 36f, "check")
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(label, style = txt(16f, 0f, 600, pal.fg))
                    Text(sub, style = txt(13f, 19f, 400, pal.mute))
                }
            }
        }
        // Leaves space below the last row of the sheet.
        Spacer(Modifier.height(12.dp))
    }
}

/** A pill to pick one of several; [tint] marks it and fills it while selected. */
@Composable
fun Chip(pal: Palette, label: String, selected: Boolean, tint: Color, tag: String, onClick: () -> Unit) {
    // A selected pill is filled with the tint at 18% alpha and has the tint as its border. An
    // unselected pill uses the background and line colours.
    Row(Modifier.clip(CircleShape).background(if (selected) tint.copy(alpha = 0.18f) else pal.bg)
            .border(1.5.dp, if (selected) tint else pal.line, CircleShape).clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp).testTag(tag).semantics { this.selected = selected; role = Role.Button },
        verticalAlignment = Alignment.CenterVertically) {
        // A small dot in the full tint, shown whether or not the pill is selected.
        Box(Modifier.size(10.dp).clip(CircleShape).background(tint))
        Spacer(Modifier.width(8.dp))
        Text(label, style = txt(14.5f, 0f, if (selected) 600 else 400, pal.fg))
    }
}

/** A titled switch row; off and dimmed when not [enabled]. */
@Composable
fun Switch(pal: Palette, title: String, sub: String?, checked: Boolean, tag: String, enabled: Boolean = true, onToggle: () -> Unit) {
    // enabled is passed to toggleable, so a disabled row ignores taps. The inner Switch gets a
    // null onCheckedChange and only shows checked.
    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).toggleable(checked, enabled, Role.Switch) { onToggle() }
            .padding(horizontal = 20.dp, vertical = 8.dp).testTag(tag), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = txt(16f, 0f, 400, if (enabled) pal.fg else pal.mute))
            if (sub != null) Text(sub, style = txt(13f, 0f, 400, pal.mute))
        }
        // The name is fully qualified because this function is itself called Switch.
        androidx.compose.material3.Switch(checked, null, enabled = enabled,
            colors = SwitchDefaults.colors(checkedTrackColor = pal.ac, checkedThumbColor = Color.White))
    }
}

/** Options as pills; each is tagged [prefix] plus its value. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Picks(pal: Palette, prefix: String, options: List<Pair<String, String>>, cur: String, onPick: (String) -> Unit) {
    FlowRow(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.spacedBy(8.dp), Arrangement.spacedBy(8.dp)) {
        for ((value, label) in options) {
            // Selection is by value equality with cur, so with distinct values at most one pill is
            // selected.
            val sel = value == cur
            Text(label, Modifier.clip(CircleShape).background(if (sel) pal.ac else pal.bg).clickable { onPick(value) }
                .padding(horizontal = 14.dp, vertical = 8.dp).testTag(prefix + value).semantics { selected = sel; role = Role.Button },
                style = txt(14f, 0f, if (sel) 600 else 400, if (sel) Color.White else pal.fg))
        }
    }
}

/** A text field with its hint and an accent underline, capped at [max] characters. */
@Composable
fun KField(pal: Palette, value: String, label: String, tag: String, max: Int, lines: Int = 1, onValueChange: (String) -> Unit) {
    Box(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp)) {
        // The hint is drawn under the field only while the value is empty, so it works as a
        // placeholder.
        if (value.isEmpty()) Text(label, style = txt(16.5f, 0f, 400, pal.mute))
        // Input is cut to its first max characters before onValueChange, so callers never receive
        // longer text. TextDirection.Content lets the direction follow the typed script, and the
        // field is single-line only when lines is 1.
        BasicTextField(value, { onValueChange(it.take(max)) }, Modifier.fillMaxWidth().testTag(tag).semantics { contentDescription = label },
            textStyle = txt(16.5f, 0f, 400, pal.fg).copy(textDirection = TextDirection.Content),
            singleLine = lines == 1, minLines = lines, cursorBrush = SolidColor(pal.ac))
    }
}
