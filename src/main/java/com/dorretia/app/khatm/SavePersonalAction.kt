/*
 * Saves a personal plan from the editor's states. It starts from the existing plan, or builds a
 * fresh one with a random UUID id and the current clock time, then copies every edited field onto
 * it. The result goes to put, then its reminder is rescheduled through RemindStore, and only after
 * that does onSaved receive the id.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.Graph
import com.dorretia.app.remind.RemindStore
import java.util.UUID

class SavePersonalAction(
    private val initial: Personal?,
    private val context: Context,
    private val onSaved: (String) -> Unit,
    private val title: MutableState<String>,
    private val unit: MutableState<KUnit>,
    private val intention: MutableState<String>,
    private val from: MutableState<Int>,
    private val to: MutableState<Int>,
    private val start: MutableState<Long>,
    private val period: MutableState<KPeriod>,
    private val per: MutableState<Int>,
    private val remind: MutableState<Boolean>,
    private val remindAt: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // For a new plan, copy below sets the title, unit, mask, intention, range and schedule
        // fields again; only the id, the clock time and the null field come from this constructor
        // alone.
        val current =
            initial ?: run {
                val name = title.value
                val total = unit.value
                val note = intention.value
                val now = Graph.clock()
                Personal(
                    UUID.randomUUID().toString(),
                    name.trim().take(100),
                    total,
                    "0".repeat(total.count),
                    now,
                    note.trim().take(300),
                    null,
                    1,
                    total.count,
                    now.floorDiv(86_400_000L),
                    KPeriod.Day,
                    1,
                    false,
                    1260,
                )
            }
        val nextUnit = unit.value
        val updated =
            current.copy(
                title = title.value.trim().take(100),
                unit = nextUnit,
                // Reset the mask only if the unit changed.
                mask = if (current.unit == nextUnit) current.mask else "0".repeat(nextUnit.count),
                intention = intention.value.trim().take(300),
                from = from.value,
                to = to.value,
                start = start.value,
                period = period.value,
                per = per.value,
                remind = remind.value,
                remindAt = remindAt.value,
            )
        put(context, updated)
        val now = Graph.clock()
        // The reminder key is kh: followed by the id cut to 36 characters, the length of a UUID
        // string.
        RemindStore.update(context, KhatmReminderUpdate(updated, "kh:" + updated.id.take(36), now))
        onSaved(updated.id)
    }
}
