/*
 * Submits a trimmed invite link to join a group, then either reports a pending request or hands
 * the result onward.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import com.dorretia.app.ui.errorText

internal suspend fun joinByLink(api: KhatmApi, onJoined: (String) -> Unit, link: MutableState<String>, msg: MutableState<String?>) {
    when (val r = api.joinLink(link.value.trim())) {
        is Res.Ok -> {
            // The second value of the pair marks a request awaiting approval; otherwise a non-null
            // first value goes to onJoined, and a null one does nothing.
            if (r.value.second) msg.value = L("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0634\u062f\u061b \u067e\u0633 \u0627\u0632 \u067e\u0630\u06cc\u0631\u0634 \u0645\u062f\u06cc\u0631 \u0639\u0636\u0648 \u0645\u06cc\u200c\u0634\u0648\u06cc\u062f.")
            else r.value.first?.let(onJoined)
        }
        is Res.Err -> msg.value = errorText(r.code)
    }
}
