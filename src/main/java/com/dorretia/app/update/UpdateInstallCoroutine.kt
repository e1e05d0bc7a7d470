package com.dorretia.app.update

import android.content.Context

/** Runs the app update install. */
internal suspend fun installUpdate(context: Context) {
    // Exceptions from install propagate to the caller unchanged.
    AppUpdate.install(context)
}
