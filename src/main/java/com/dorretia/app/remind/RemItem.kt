/*
 * One reminder entry: only id and kind are required; the rest default, with repeat "none", prio 2
 * and color Reminders.COLORS[0].
 */
package com.dorretia.app.remind

data class RemItem(
 val id: String,
 val kind: String,
 val title: String = "",
 val img: String = "",
 val type: String = "",     // شناسه نوع
 val list: List<Pair<String, Boolean>> = emptyList(),
 val at: Long = 0L,
 val before: Int = 0,
 val repeat: String = "none",
 val prio: Int = 2,
 val color: String = Reminders.COLORS[0],
 val done: Boolean = false,
 val doneAt: Long = 0L,
 val snooze: Long = 0L,
 val u: Long = 0L
) {
 /**
  * True only when kind is exactly "quran".
  */
 val isQuran get() = kind == "quran"
}
