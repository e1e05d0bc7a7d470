/*
 * Revokes one invite link by its id within the group, then refreshes.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.L
import androidx.compose.runtime.MutableState

internal suspend fun revokeLink(api: KhatmApi, code: String, link: Link, reload: () -> Unit, msg: MutableState<String?>) {
    val r = api.revoke(link.id, code)
    // Reload runs after both success and failure.
    msg.value = if (r is Res.Err) errorText(r.code) else L("\u067e\u06cc\u0648\u0646\u062f \u0628\u0627\u0637\u0644 \u0634\u062f."); reload()
}
