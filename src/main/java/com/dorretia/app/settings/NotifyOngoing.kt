package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dorretia.app.notice.Ongoing

// اگر اعلان روشن است، درخواستِ در انتظار را برای اعلانِ دائم ثبت می‌کند
suspend fun notifyOngoing(notify: Boolean, onState: SnapshotStateMap<String, Boolean>, context: Context, want: MutableState<String?>) {
    val k = want.value ?: return
    // With notify off the request stays pending for a later call; it is cleared only when applied.
    if (!notify) return
    want.value = null
    onState[k] = true
    Ongoing.set(context, k, true)
}
