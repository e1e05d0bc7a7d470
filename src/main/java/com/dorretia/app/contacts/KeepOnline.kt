package com.dorretia.app.contacts

import android.content.Context
import com.dorretia.app.Graph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * تا وقتی این اسکوپ فعال است، هر ۵۰ ثانیه یک‌بار آنلاین‌بودن حساب را به سایت اعلام می‌کند.
 */
suspend fun CoroutineScope.keepOnline(app: Context?) {
    if (!isActive) return
    while (true) {
        // The token is reread every round, so signing in or out takes effect on the next beat. A
        // blank token skips the call.
        val token = app!!.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).getString("token", null)
        if (!token.isNullOrBlank()) try {
            Graph.site(app).send("/api/app/me/online", "{}", token)
        } catch (e: Exception) {
            // خطا نادیده گرفته می‌شود؛ دور بعد دوباره تلاش می‌شود.
        }
        // The loop pauses 50 seconds between calls.
        delay(50_000)
        if (!isActive) return
    }
}
