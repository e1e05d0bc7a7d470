/*
 * Handles broadcasts from the ongoing notification. A minute tick only redraws it. A personal
 * "done" works out today's local day number, marks the matching portion of that entry's mask as
 * done, saves the entry and redraws. A group "done" hands the mark to a worker thread and keeps
 * the broadcast alive until the redraw finishes.
 */
package com.dorretia.app.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorretia.app.Graph
import com.dorretia.app.khatm.all
import com.dorretia.app.khatm.put
import java.util.TimeZone

/**
 * Handles the ongoing notification's minute tick and its
 * personal/group "done" actions.
 */
class OngoingReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        when (intent.action) {
            "com.dorretia.app.ONGOING_MINUTE" -> Ongoing.refresh(c)
            "com.dorretia.app.ONGOING_PERSONAL_DONE" -> {
                // Marks today's scheduled portion as done in the mask.
                val id = intent.getStringExtra("id") ?: return
                val k = all(c).firstOrNull { it.id == id } ?: return
                val nowMs = Graph.clock()
                // Adding the zone offset turns UTC milliseconds into local wall time, so floorDiv
                // gives the local calendar day; 23:30 UTC at +03:30 already falls in the next day.
                val local = nowMs + TimeZone.getDefault().getOffset(nowMs)
                val today = Math.floorDiv(local, 86_400_000L)
                val p = k.portion(today) ?: return   // nothing scheduled today
                val m = k.mask.toCharArray()
                // Only positions inside the mask are set.
                (p.first..p.last).forEach {
                    // Mask positions count from 1: portion 3..5 on mask "0000" sets positions 3
                    // and 4, giving "0011".
                    if (it in 1..m.size) m[it - 1] = '1'
                }
                put(c, k.copy(mask = String(m)))
                Ongoing.refresh(c)
            }
            "com.dorretia.app.ONGOING_GROUP_DONE" -> {
                // goAsync extends the broadcast past onReceive, so every path below must call
                // finish.
                val pendingResult = goAsync()
                val code = intent.getStringExtra("code") ?: run {
                    pendingResult.finish(); return
                }
                // Missing extras default to 0.
                val i = intent.getIntExtra("i", 0)
                val round = intent.getIntExtra("round", 0)
                val done = { pendingResult.finish() }
                val app = c.applicationContext
                // The group mark runs off the main thread; the async
                // broadcast is finished once it is through.
                Thread {
                    // runCatching makes sure the redraw and finish still run if marking throws.
                    runCatching { OngoingKhatm.markGroupDone(app, code, i, round) }
                    Ongoing.refresh(app)
                    done()
                }.start()
            }
        }
    }
}
