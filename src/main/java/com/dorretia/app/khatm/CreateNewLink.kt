/*
 * Creates an invite link for the group using the days value, copies the returned link text to the
 * clipboard, shows a confirmation and refreshes.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.L
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal suspend fun createNewLink(api: KhatmApi, code: String, context: Context, reload: () -> Unit, days: MutableIntState, msg: MutableState<String?>) {
    when (val r = api.newLink(days.intValue, code, "")) {
        is Res.Ok -> {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("link", r.value))
            // The message is set before reload runs; on error nothing is copied and no reload
            // happens.
            msg.value = L("\u067e\u06cc\u0648\u0646\u062f \u0633\u0627\u062e\u062a\u0647 \u0648 \u0631\u0648\u0646\u0648\u0634\u062a \u0634\u062f."); reload()
        }
        is Res.Err -> msg.value = errorText(r.code)
    }
}
