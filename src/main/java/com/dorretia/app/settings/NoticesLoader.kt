/*
 * Fetches notices, publishes the success flag, then stores the highest notice id as read and
 * zeroes unread, whether or not the fetch succeeded; an empty list stores 0.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.notice.Notices

internal suspend fun loadNotices(
    context: Context,
    loaded: MutableState<Boolean>,
) {
    val app = context.applicationContext
    val ok = Notices.fetch(app, false)
    loaded.value = ok
    context.getSharedPreferences("ayate-notices", android.content.Context.MODE_PRIVATE)
        .edit()
        .putInt("read", Notices.list.maxOfOrNull { it.id } ?: 0)
        .apply()
    Notices.unread = 0
}
