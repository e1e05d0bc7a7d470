/*
 * The four-hourly wake-up that MainActivity arms (request code 7400): fetches the notices, posting
 * banners for new ones. The work runs off the main thread and keeps the broadcast alive until done.
 */
package com.dorretia.app.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class NoticeReceiver : BroadcastReceiver() {
    override fun onReceive(c: Context, intent: Intent) {
        val pendingResult = goAsync()
        val context = c.applicationContext
        Thread {
            try {
                runBlocking(block = OnReceiveAction(context)) } catch (e: Exception) {
            } finally {
                // Always finishes the broadcast, even when the action throws.
                pendingResult.finish()
            } }.start()
    }
}

/** What the wake-up does. */
private fun OnReceiveAction(context: Context): suspend CoroutineScope.() -> Unit = {
    Notices.fetch(context, true)
}
