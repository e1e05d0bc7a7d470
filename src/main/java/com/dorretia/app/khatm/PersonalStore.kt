package com.dorretia.app.khatm

import android.content.Context
import com.dorretia.app.Graph
import com.dorretia.app.remind.RemindStore
import org.json.JSONArray
import org.json.JSONObject

// Personal khatms live on the phone only: one JSON list in the app's preferences.

private const val KEY = "ayate:personal"

private fun prefs(c: Context) = c.getSharedPreferences("ayate", Context.MODE_PRIVATE)

/** Every personal khatm; an unreadable list reads as empty. */
fun all(c: Context): List<Personal> = try {
    val a = JSONArray(prefs(c).getString(KEY, null) ?: "[]")
    (0 until a.length()).mapNotNull { a.optJSONObject(it)?.let(::personalOf) }
} catch (e: Exception) {
    emptyList()
}

/** Adds [p], or replaces the one with its id. */
fun put(c: Context, p: Personal) = write(c, all(c).filter { it.id != p.id } + p)

/** Removes the personal khatm [id] and its reminder "kh:<id>". */
fun delete(c: Context, id: String) {
    write(c, all(c).filter { it.id != id })
    RemindStore.update(c, KhatmReminderUpdate(null, "kh:" + id.take(36), Graph.clock()))
}

private fun write(c: Context, list: List<Personal>) {
    prefs(c).edit().putString(KEY, JSONArray(list.map(::jsonOf)).toString()).apply()
}

private fun jsonOf(p: Personal) = JSONObject()
    .put("id", p.id).put("title", p.title).put("unit", p.unit.id).put("mask", p.mask)
    .put("created", p.created).put("intention", p.intention).put("end", p.end)
    .put("from", p.from).put("to", p.to).put("start", p.start).put("period", p.period.name)
    .put("per", p.per).put("remind", p.remind).put("remindAt", p.remindAt)

private fun personalOf(o: JSONObject) = Personal(
    o.getString("id"), o.optString("title"), KhatmRemind.of(o.optInt("unit", 1)), o.optString("mask"),
    o.optLong("created"), o.optString("intention"), if (o.isNull("end")) null else o.optString("end"),
    o.optInt("from", 1), o.optInt("to", 1), o.optLong("start"),
    KPeriod.entries.firstOrNull { it.name == o.optString("period") } ?: KPeriod.DAILY,
    o.optInt("per", 1), o.optBoolean("remind"), o.optInt("remindAt"),
)

/** Stores [p] and puts or removes its reminder, as its remind flag and progress say. */
fun save(c: Context, p: Personal): Personal {
    put(c, p)
    RemindStore.update(c, KhatmReminderUpdate(p, "kh:" + p.id.take(36), Graph.clock()))
    return p
}

/** Marks unit [pos] of [p] read, or unread when it was read, and stores the plan; a unit outside the range stays. */
fun toggleRead(c: Context, p: Personal, pos: Int): Personal {
    var personal = p
    if (pos <= personal.to && personal.from <= pos) {
        val ch = personal.mask.toCharArray()
        ch[pos - 1] = if (ch[pos - 1] == '1') '0' else '1'
        personal = personal.copy(mask = String(ch))
    }
    return save(c, personal)
}

/** Marks every unit of [p] unread again and stores it. */
fun resetPersonal(c: Context, p: Personal): Personal = save(c, p.copy(mask = "0".repeat(p.unit.count)))
