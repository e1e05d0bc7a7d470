package com.dorretia.app

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountSync
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.Marks

internal suspend fun shelfSync(
    signedIn: String?,
    sync: AccountSync,
    library: Library,
    shelf: MutableState<Any?>,
) {
    // Mark changes are only queued for the account while signed in
    Marks.sink = if (signedIn != null) sync::op else null
    // Signed out: the sink is cleared and nothing is pulled.
    if (signedIn == null) return
    // The shelf is rebuilt only when pull returns true.
    if (sync.pull()) shelf.value = library.shelf(ShortDateFunction)
}
