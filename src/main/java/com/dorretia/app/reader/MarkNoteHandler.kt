/*
 * Two handlers for one verse, each taking an untyped argument that it casts. The first toggles the
 * verse in a numbered reading-mark slot and offers an undo. The second saves or clears the verse's
 * note in a JSON object stored under "ayat.notes", reloads the marks state and sends the note to
 * the sink. Both report the outcome through the toast state.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import org.json.JSONObject

internal class MarkNoteHandler(
    private val verse: Verse,
    private val model: ReaderModel,
    private val state: State<MarksState>,
    private val toastState: MutableState<Toast?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val slot = it as Int
        val cur = state.value.reading[slot]
        // A removal happens only when the slot holds a verse mark, not a page mark, for this exact
        // surah and verse. For example, a slot holding s=2, a=255 with verse 2:255 clears the
        // slot; any other content is overwritten.
        val already = cur != null && !cur.isPage && cur.s == verse.s && cur.a == verse.v
        model.marks.setReading(slot, if (already) null else ReadingMark(verse.s, verse.v))
        // Names are read after the write; a blank name falls back to a numbered label, so slot 0
        // is shown as 1.
        val name = state.value.names[slot].ifBlank { Lf("نشانک خواندن {0}", num(slot + 1)) }
        toastState.value = if (already) {
            Toast(L("نشانک خواندن برداشته شد"))
        } else {
            Toast(
                Lf("آیه در «{0}» ذخیره شد", name),
                listOf(L("لغو") to {
                    // Undo puts back whatever the slot held before, captured in cur, or clears the
                    // slot if it was empty.
                    if (cur == null) model.marks.setReading(slot, null)
                    else model.marks.setReading(slot, cur)
                }),
            )
        }
    }
}

// Saves or removes the note of the verse, then closes the editor.
internal class NoteSaveHandler<T>(
    private val model: ReaderModel,
    private val verse: Verse,
    private val noteState: MutableState<T?>,
    private val toastState: MutableState<Toast?>,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val t = it as String
        val marks = model.marks
        val key = verse.key
        // A missing or unparseable stored value starts from an empty object, so the next write
        // replaces it.
        val notes = runCatching { JSONObject(marks.read("ayat.notes") ?: "{}") }.getOrDefault(JSONObject())
        // The text is trimmed and capped at 2000 characters; whitespace-only input counts as empty
        // and deletes the note.
        val text = t.trim().take(2000)
        if (text.isEmpty()) {
            notes.remove(key)
        } else {
            notes.put(key, text)
        }
        marks.write("ayat.notes", notes.toString())
        // The state is reloaded from storage so observers of the marks state see the changed note.
        marks._state.value = marks.load()
        if (text.isNotEmpty()) {
            Celebrate.once("note", Celebrate.Kind.Small)
        }
        // Keys have the form "surah:verse".
        val parts = key.split(':')
        // Nothing is sent when no sink is set; a deletion is sent as empty text, and key parts
        // that don't parse become 0.
        Marks.sink?.invoke(
            "/api/reader/me/note",
            JSONObject()
                .put("s", parts[0].toIntOrNull() ?: 0)
                .put("v", parts.getOrNull(1)?.toIntOrNull() ?: 0)
                .put("text", text),
        )
        val saved = text.isNotEmpty()
        // Clearing the editor state closes it before the toast appears.
        noteState.value = null
        toastState.value = Toast(L(if (saved) "یادداشت ذخیره شد" else "یادداشت پاک شد"))
    }
}
