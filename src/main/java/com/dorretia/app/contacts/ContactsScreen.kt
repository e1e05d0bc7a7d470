package com.dorretia.app.contacts

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester
import com.dorretia.app.Graph
import kotlinx.coroutines.delay

/** Loads the contacts, then every minute updates the clock and refreshes the store. */
private suspend fun runContactsRefresh(context: Context, nowState: MutableLongState) {
    ContactsStore.load(context.applicationContext, false)
    while (true) {
        // Waits first because load just ran. The loop ends only when the coroutine is cancelled,
        // which delay observes.
        delay(60_000)
        nowState.longValue = Graph.clock()
        ContactsStore.refresh(context.applicationContext)
    }
}

/** Loads the contacts once, e.g. after the permission was granted. */
private suspend fun loadContacts(context: Context) {
    ContactsStore.load(context.applicationContext, false)
}

/** Requests focus for the search field. */
private suspend fun requestHeaderFocus(focus: FocusRequester) {
    // requestFocus throws when the requester is not attached to a composed node.
    try {
        focus.requestFocus()
    } catch (e: Exception) {
        // Focus failures are ignored.
    }
}
