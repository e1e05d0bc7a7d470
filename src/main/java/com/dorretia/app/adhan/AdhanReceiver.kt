/*
 * Handles every broadcast in one pass. The unsilence action restores the ringer and returns early.
 * Other non-app actions re-check any saved silence window and refresh widgets. An intent with an
 * id is recorded as fired and, if recent, forwarded to AdhanService. The shared state is the
 * ayate-silence preferences: target ≥ 0 marks a pending window, until holds its end time and prev
 * the mode to restore, and all three are cleared on restore. The planner, apply, runs last on every
 * path except unsilence.
 */
package com.dorretia.app.adhan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.dorretia.app.Graph
import com.dorretia.app.widget.WidgetHub

class AdhanReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        // the silence window is over: give the ringer back its previous mode
        if (intent.action == "com.dorretia.app.ADHAN.UNSILENT") {
            // target stays -1 when no window was saved, so an unsilence with no window does
            // nothing and returns.
            val sp = c.getSharedPreferences("ayate-silence", 0)
            val target = sp.getInt("target", -1)
            if (target >= 0) {
                val am = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                try {
                    // The previous mode is restored only while the ringer is still in the target
                    // mode, so a mode the user changed in the meantime is kept. A missing prev
                    // falls back to normal.
                    if (am.ringerMode == target) am.ringerMode = sp.getInt("prev", AudioManager.RINGER_MODE_NORMAL)
                } catch (_: Exception) {}
                // Clearing happens whether or not the ringer changed, which ends the window either
                // way.
                sp.edit().clear().apply()
            }
            return
        }
        // other system broadcasts: restore or re-arm a pending silence window, refresh the widgets
        if (intent.action != null && !intent.action!!.startsWith("com.dorretia.app.ADHAN.")) {
            val silSp = c.getSharedPreferences("ayate-silence", 0)
            if (silSp.getInt("target", -1) >= 0) {
                // until defaults to 0, so a window with no saved end counts as over and is
                // restored at once. Otherwise the same end time is scheduled again.
                val until = silSp.getLong("until", 0L)
                if (until <= Graph.clock()) {
                    // window already over — restore the ringer now
                    val am2 = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val target2 = silSp.getInt("target", -1)
                    try { if (am2.ringerMode == target2) am2.ringerMode = silSp.getInt("prev", AudioManager.RINGER_MODE_NORMAL) } catch (_: Exception) {}
                    silSp.edit().clear().apply()
                } else com.dorretia.app.remind.SilenceStore.schedule(c, until)
            }
            // Widget refresh failures are swallowed so they cannot stop the trigger handling
            // below.
            try { WidgetHub.refreshAll(c) } catch (_: Exception) {}
            // after an app update
            if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) try { com.dorretia.app.check(c) } catch (_: Exception) {}
        }
        // App actions reach this point too. An id extra is the only thing that makes an intent a
        // trigger.
        val id = intent.getStringExtra("id")
        if (id != null) {
            val at = intent.getLongExtra("at", 0L)
            // mark this trigger as fired
            val key = intent.getStringExtra("key") ?: "$at|${intent.getStringExtra("kind")?:"adhan"}|$id|${intent.getIntExtra("left",0)}"
            // Example key: at 1000, no kind, id fajr, no left gives "1000|adhan|fajr|0". That key
            // is added to the set returned by fired(c, now), and the result is stored.
            c.getSharedPreferences("ayate", 0).edit().putStringSet("ayate:adhanFired", fired(c, Graph.clock()) + key).apply()
            // The limit is 600,000 ms, so a trigger handled 11 minutes after at is recorded but
            // not played. A missing at reads as 0 and so is never recent.
            if (Graph.clock() - at < 10 * 60_000) {
                // play only if the trigger is less than ten minutes old
                val svcIntent = Intent(c, AdhanService::class.java).putExtras(intent)
                // All extras are copied to the service. From API 26 it is started as a foreground
                // service, and any start failure is swallowed.
                try { if (Build.VERSION.SDK_INT >= 26) ContextCompat.startForegroundService(c, svcIntent) else c.startService(svcIntent) } catch (_: Exception) {}
            }
        }
        // Runs for every broadcast except unsilence, whether or not anything above matched.
        apply(c)
    }
}
