package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.data.NetUsage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the usage stats off the UI thread and stores them in [stats]. */
internal suspend fun loadDataUsage(context: Context, stats: MutableState<NetUsage.Stats?>) {
    // The read runs on Dispatchers.IO; stats is assigned only after it returns, on the caller's
    // context.
    stats.value = withContext(Dispatchers.IO) { NetUsage.load(context) }
}
