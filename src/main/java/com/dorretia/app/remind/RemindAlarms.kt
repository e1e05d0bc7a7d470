/*
 * Turns stored reminders into Android alarms, and holds the labels that reminder notifications
 * show. apply is the central step: it cancels all 40 broadcast slots, expands every active
 * reminder into firing times within the next seven days, and keeps the earliest 40. It then arms
 * one slot for each of those times through pending. pending and cancel share id formulas with
 * RemindReceiver, which is why the same slot or reminder id always maps to the same PendingIntent
 * or notification. apply must run again after any change to the store.
 */
package com.dorretia.app.remind

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dorretia.app.Graph
import com.dorretia.app.ui.L

/**
 * Schedules reminder alarms and holds the priority and type labels used by the reminder notifications.
 */
internal object RemindAlarms {

    /**
     * Keys are the priority levels 1 to 4 used by RemItem.prio and by the channel ids built in
     * RemindReceiver.
     */
    val PRIO_NAME = mapOf(1 to "کم", 2 to "معمولی", 3 to "زیاد", 4 to "فوری")
    /**
     * Built-in type ids mapped to labels, used only when the store has no custom type with that
     * id.
     */
    val TYPE_NAME = mapOf(
        "work" to "کاری", "personal" to "شخصی", "shop" to "خرید", "worship" to "عبادی",
        "study" to "درسی", "health" to "سلامت", "family" to "خانواده", "money" to "مالی",
    )

    /**
     * Lookup order is custom types in st.types first, then the built-in label passed through L,
     * then an empty string for an unknown id.
     */
    fun typeName(st: RemData, id: String): String =
        st.types.firstOrNull { it.id == id }?.name
            ?: TYPE_NAME[id]?.let { L(it) }
            ?: ""

    /**
     * Below Android 13 this is always true, because POST_NOTIFICATIONS is a runtime permission
     * only from that level on.
     */
    fun canNotify(c: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /** Cancel all 40 alarm slots, then re-arm the earliest 40 firings within the next week. */
    fun apply(c: Context) {
        val am = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Slots are cancelled with a null item, and this still matches the armed alarms.
        // PendingIntent matching compares the action and the request code but ignores extras.
        for (slot in 0 until 40) am.cancel(pending(c, slot, null, 0))
        val now = Graph.clock()
        val st = RemindStore.load(c)
        // The horizon is seven days in milliseconds; later occurrences are picked up on a future
        // apply.
        val horizon = now + 7 * 86_400_000L
        val plans = ArrayList<Pair<RemItem, Long>>()
        for (it in Reminders.active(st, now)) {
            var base = it
            var first = true
            while (true) {
                // A pending snooze only replaces the time of the first occurrence.
                val fireAt = if (first && base.snooze > now) base.snooze else base.at - base.before * 60_000L
                first = false
                // Occurrences are produced in increasing time, so the first one past the horizon
                // ends this reminder's expansion. Past occurrences are skipped but still advance
                // the series.
                if (fireAt > horizon) break
                if (fireAt > now) {
                    plans += base to fireAt
                    val pc = st.cfg.p[base.prio]
                    // When the priority config has a nonzero again interval, three re-alerts
                    // follow each firing. For example, a firing at 09:00 with again = 5 adds
                    // 09:05, 09:10 and 09:15. These extra times are not checked against the
                    // horizon.
                    if ((pc?.again ?: 0) > 0) for (k in 1..3) {
                        plans += base to fireAt + k * pc!!.again * 60_000L
                    }
                }
                if (base.repeat == "none") break
                // Repeats advance from at, not from the snoozed or lead-time-adjusted time, so the
                // before offset is applied again to each occurrence.
                base = base.copy(at = Reminders.next(base.at, base.repeat))
            }
        }
        plans.sortBy { it.second }
        // Sorting before take keeps the soonest 40 firings across all reminders, and slot numbers
        // follow that time order.
        val capped = plans.take(40)
        var slot = 0
        // Exact alarms need permission from Android 12 on. A SecurityException from the exact call
        // also drops back to an inexact alarm that can still fire while idle.
        val canExact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()
        for ((item, fireAt) in capped) {
            val pi = pending(c, slot, item, fireAt)
            try {
                if (canExact) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, pi)
                else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, pi)
            } catch (e: SecurityException) {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, pi)
            }
            slot++
        }
    }

    fun cancel(c: Context, id: String) {
        val nm = c.getSystemService(NotificationManager::class.java)!!
        nm.cancel(7300 + (id.hashCode() and 0xFFFF))
    }

    /**
     * The slot is encoded in both the action and the request code (7300 + slot), so each slot is a
     * distinct PendingIntent. FLAG_UPDATE_CURRENT replaces the id and at extras when the slot is
     * reused.
     */
    fun pending(c: Context, slot: Int, item: RemItem?, at: Long): PendingIntent {
        val intent = Intent(c, RemindReceiver::class.java)
            .setAction("com.dorretia.app.REMIND" + "." + slot)
        if (item != null) intent.putExtra("id", item.id).putExtra("at", at)
        return PendingIntent.getBroadcast(
            c, 7300 + slot, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * The request code notifId * 4 + action.length keeps the two buttons apart. For notifId 7301,
     * DONE gives 29208 and SNOOZE gives 29210, and neither collides with the codes of neighbouring
     * notifications.
     */
    fun notifyAction(c: Context, notifId: Int, item: RemItem, action: String): PendingIntent {
        val intent = Intent(c, RemindReceiver::class.java)
            .setAction("com.dorretia.app.REMIND_$action")
            .putExtra("id", item.id)
        return PendingIntent.getBroadcast(
            c, (notifId * 4 + action.length), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
