/*
 * Handles two verse-sheet actions chosen by kind: toggling a numbered reading-mark slot to this
 * verse, or saving the note typed for it. Both write through model.marks and then post a Toast
 * into state1. When a mark is newly set, the toast's undo action puts back whatever mark the slot
 * held before.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.Celebrate
import com.google.common.base.Ascii
import okhttp3.internal.num
import org.json.JSONObject

/**
 * Reading-mark toggle (kind 0) and note editor save (other kinds); a toast confirms.
 */
internal class ReaderScreenLambda73(
  private val model: ReaderModel,
  private val verse: Verse,
  private val state: MutableState<Any?>,
  private val state1: MutableState<Toast?>,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(arg: Any) {
    when (kind) {
      0 -> {
        val idx = arg as Int
        val cur = (state.value as MarksState).reading[idx]
        // The slot counts as already on this verse only for a non-page mark whose s and a equal
        // the verse's s and v. In that case the tap clears the slot; otherwise it overwrites it.
        val same = cur != null && !cur.isPage && cur.s == verse.s && cur.a == verse.v
        model.marks.setReading(idx, if (same) null else ReadingMark(verse.s, verse.v))
        val label =
          (state.value as MarksState).names[idx].ifBlank { Ascii.Lf("نشانک خواندن {0}", num(idx + 1)) }
        state1.value = if (same) Toast(Ascii.L("نشانک خواندن برداشته شد"))
        else
          Toast(
            Ascii.Lf("آیه در «{0}» ذخیره شد", label),
            listOf(Ascii.L("لغو") to { model.marks.setReading(idx, cur) }),
          )
      }
      else -> {
        val t = arg as String
        val marks = model.marks
        val key = verse.key
        // Notes live as one JSON object keyed by verse key; unreadable data starts over empty.
        val notes =
          runCatching { JSONObject(marks.read("ayat.notes") ?: "{}") }.getOrElse { JSONObject() }
        // Trimmed text is capped at 2000 characters, and an empty result deletes the verse's entry
        // rather than storing a blank note.
        val text = t.trim().take(2000)
        if (text.isEmpty()) notes.remove(key) else notes.put(key, text)
        marks.write("ayat.notes", notes.toString())
        // Replaces the marks state with a fresh load, so observers see the updated notes.
        marks._state.value = marks.load()
        if (text.isNotEmpty()) Celebrate.once("note", Celebrate.Kind.Small)
        // Each part is parsed as an int, with 0 when a part is missing or not a number; for
        // example, "2:255" sends s 2 and v 255. When sink is null, nothing is sent.
        val parts = key.split(':')
        Marks.sink?.invoke(
          "/api/reader/me/note",
          JSONObject()
            .put("s", parts[0].toIntOrNull() ?: 0)
            .put("v", parts.getOrNull(1)?.toIntOrNull() ?: 0)
            .put("text", text),
        )
        state.value = null
        state1.value = Toast(Ascii.L(if (text.isNotEmpty()) "یادداشت ذخیره شد" else "یادداشت پاک شد"))
      }
    }
  }
}
