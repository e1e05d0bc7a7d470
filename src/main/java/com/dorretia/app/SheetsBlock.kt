package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorretia.app.calendar.CalendarScreen
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsScreen
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.quran.Library
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.Target
import com.dorretia.app.update.UpdateSheet
import com.dorretia.app.remind.RemindScreen

// The sheets that show themselves while their store asks for them: the update sheet,
// reminders, contacts and the calendar.

class SheetsBlock(private val library: Library) {

    @Composable
    operator fun invoke(go: (Target) -> Unit) {
        UpdateSheet()
        // Each sheet is composed only while its store holds a request or flag. Its close callback
        // clears that value, which removes the sheet on the next recomposition.
        RemindStore.openReq?.let { o ->
            RemindScreen(
                o, remember(library, go) {
                    { library.openLastRead(go) }
                }, remember { { RemindStore.openReq = null } },
            )
        }
        // The contacts screen, while a request is open.
        ContactsStore.openReq?.let { o -> ContactsScreen(o, remember { { ContactsStore.openReq = null } }) }
        // The calendar, only while it's open.
        if (CalendarStore.open) CalendarScreen(remember { { CalendarStore.open = false } })
    }
}
