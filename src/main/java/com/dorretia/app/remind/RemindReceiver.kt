/*
 * Receives both the scheduled reminder broadcasts and the two notification buttons. The Done and
 * Snooze actions update the store and remove the notification, then return. Any other action is
 * treated as an alarm firing: the reminder is looked up among the active ones, its notification is
 * posted if the alarm is recent and notifications are allowed, and all alarms are then rebuilt
 * through RemindAlarms.apply. post chooses or creates a channel that matches the priority and
 * sound/vibration settings, then builds the notification with open, Done and Snooze intents.
 */
package com.dorretia.app.remind

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dorretia.app.Graph
import com.dorretia.app.MainActivity
import com.dorretia.app.R
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.fa

/**
 * Handles reminder alarms and the done/snooze notification actions: posts the reminder's notification
 * on a channel per priority and sound/vibration setting, then re-arms the alarms.
 */
internal class RemindReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        val id = intent.getStringExtra("id")
        val now = Graph.clock()
        when (intent.action) {
            "com.dorretia.app.REMIND_DONE" -> {
                if (id != null) {
                    RemindAlarms.cancel(c, id)
                    // The notification is removed before the store update, using the same id
                    // formula that post used to show it.
                    RemindStore.update(c) { Reminders.done(it, id, now) }
                }
                return
            }
            "com.dorretia.app.REMIND_SNOOZE" -> {
                if (id != null) {
                    RemindAlarms.cancel(c, id)
                    RemindStore.update(c) { st ->
                        st.copy(t = now, items = st.items.map {
                            // The snooze is fixed at ten minutes from now. apply uses it only for
                            // the reminder's next firing while it is still in the future.
                            if (it.id == id) it.copy(snooze = now + 10 * 60_000L, u = now) else it
                        })
                    }
                }
                return
            }
        }
        val st = RemindStore.load(c)
        // The reminder must still be active now; a done or removed reminder is silently dropped
        // even if its alarm fires.
        val item = id?.let { rid -> Reminders.active(st, now).firstOrNull { it.id == rid } }
        // Alarms delivered more than ten minutes late are not shown. A missing at extra reads as
        // 0, which always fails this check.
        if (item != null && now - intent.getLongExtra("at", 0) < 10 * 60_000L && RemindAlarms.canNotify(c)) {
            post(c, item, st)
        }
        // apply runs even when nothing was posted, so the slot that just fired is refilled from
        // the current store.
        RemindAlarms.apply(c)
    }

    companion object {
        private fun post(c: Context, it: RemItem, st: RemData) {
            val prio = it.prio
            val cfg = st.cfg
            // A priority with no saved config falls back to the default config of priority 2.
            val pc = cfg.p[prio] ?: Reminders.DEF_P.getValue(2)
            val withSound = cfg.snd && pc.snd
            val withVib = cfg.vib && pc.vib
            // A channel's sound and vibration cannot be changed by the app after creation, so both
            // settings are part of the id. For example, priority 3 with sound on and vibration off
            // gives "rem.p3.sn", and changing a setting switches to a different channel.
            val chanId = "rem.p$prio." + (if (withSound) "s" else "n") + (if (withVib) "v" else "n")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm = c.getSystemService(NotificationManager::class.java)!!
                // The channel is created only once per id. Later runs reuse whatever the user has
                // set for it.
                if (nm.getNotificationChannel(chanId) == null) {
                    // Priority 3 and above map to importance 4 (high), priority 1 to 2 (low), and
                    // all others to 3 (default).
                    val imp = when {
                        prio >= 3 -> 4
                        prio == 1 -> 2
                        else -> 3
                    }
                    val ch = NotificationChannel(
                        chanId,
                        Lf("یادآورها، اولویت {0}", L(RemindAlarms.PRIO_NAME.getValue(prio))),
                        imp,
                    )
                    if (withSound) {
                        ch.setSound(
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build(),
                        )
                    } else ch.setSound(null, null)
                    ch.enableVibration(withVib)
                    if (withVib) ch.vibrationPattern = longArrayOf(0, 300, 150, 300)
                    nm.createNotificationChannel(ch)
                }
            }
            // The id depends only on the reminder id, so a repeat firing replaces the earlier
            // notification instead of stacking. The same formula is used in RemindAlarms.cancel
            // and as the content intent's request code.
            val notifId = 7300 + (it.id.hashCode() and 0xFFFF)
            val open = PendingIntent.getActivity(
                c, notifId,
                Intent(c, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                ).putExtra("open", "reminders:" + it.id),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val builder = NotificationCompat.Builder(c, chanId).apply {
                setSmallIcon(R.drawable.ic_stat_remind)
                // An unparseable or null color string falls back to blue instead of failing the
                // post.
                color = runCatching { Color.parseColor(it.color) }.getOrDefault(Color.BLUE)
                setContentTitle(
                    if (it.isQuran) L("قرائت روزانه قرآن") else it.title,
                )
                setContentText(
                    when {
                        it.isQuran -> L("ادامه قرائت از همان جایی که مانده\u200cاید")
                        else -> buildList {
                            it.type.takeIf { t -> t.isNotEmpty() }?.let { t -> add(RemindAlarms.typeName(st, t)) }
                            it.list.takeIf { l -> l.isNotEmpty() }?.let { l ->
                                add(Lf("چک\u200cلیست {0} از {1}",
                                    fa(l.count { pair -> pair.second }),
                                    fa(l.size)))
                            }
                        }.joinToString(I18n.sep).ifEmpty { L("یادآور") }
                    },
                )
                setCategory(NotificationCompat.CATEGORY_REMINDER)
                priority = if (prio >= 3) NotificationCompat.PRIORITY_HIGH
                else NotificationCompat.PRIORITY_DEFAULT
                // A sticky priority makes the notification ongoing and stops it from being
                // dismissed by a tap, so only Done or Snooze clears it.
                setAutoCancel(!pc.sticky)
                setOngoing(pc.sticky)
                setContentIntent(open)
                addAction(0, L("انجام شد"), RemindAlarms.notifyAction(c, notifId, it, "DONE"))
                addAction(0, L("۱۰ دقیقه بعد"), RemindAlarms.notifyAction(c, notifId, it, "SNOOZE"))
                // Silencing is also set on the notification itself, so no sound plays on systems
                // older than Android 8, which have no channels.
                if (!withSound) setSilent(true)
            }
            // A SecurityException from notify is swallowed, so the alarm path still goes on to
            // apply.
            try {
                c.getSystemService(NotificationManager::class.java)!!.notify(notifId, builder.build())
            } catch (e: SecurityException) {
            }
        }
    }
}
