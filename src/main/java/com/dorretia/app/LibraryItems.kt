/*
 * Composes the overlays above the shell: each one shows while its store holds a request or flag,
 * and is dismissed by clearing that value. A small helper turns a modifier into a lazy-list spacer
 * item.
 */
package com.dorretia.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dorretia.app.calendar.CalendarScreen
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsScreen
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.quran.Library
import com.dorretia.app.remind.RemindScreen
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.update.UpdateSheet

/**
 * Overlays drawn above the shell: the update sheet, and the reminder,
 * contacts and calendar screens whenever one of them has been requested.
 */
@Composable
fun MainActivityContent(library: Library, go: (String) -> Unit) {
    UpdateSheet()
    // A non-null openReq both shows the reminder screen and is handed to it as onOpen. The close
    // lambda sets it back to null, which removes the screen on the next recomposition.
    RemindStore.openReq?.let { onOpen ->
        val openFromReminder = remember(go, library) { { library.openLastRead(go) } }
        val close = remember { { RemindStore.openReq = null } }
        RemindScreen(onOpen, openFromReminder, close)
    }
    ContactsStore.openReq?.let { onOpen ->
        val close = remember { { ContactsStore.openReq = null } }
        ContactsScreen(onOpen, close)
    }
    // Calendar is driven by a plain boolean instead of a request value; close resets it to false.
    if (CalendarStore.open) {
        val close = remember { { CalendarStore.open = false } }
        CalendarScreen(close)
    }
}

/** Lazy-list item that holds only a spacer with the given modifier. */
fun spacerItem(modifier: Modifier): @Composable LazyItemScope.() -> Unit = { Spacer(modifier) }
