/*
 * Saves group settings, sending each edited value where its state is set and the group's current
 * value where it is null.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

private suspend fun editGroup(api: KhatmApi, code: String, group: Group, reload: () -> Unit, title: MutableState<String?>, desc: MutableState<String?>, vis: MutableState<Int?>, approval: MutableState<Boolean?>, showMembers: MutableState<Boolean?>, msg: MutableState<String>) {
    // Title and description are trimmed after the fallback; discussion is always sent unchanged
    // from the group.
    val r = api.edit(code, (title.value ?: group.title).trim(), (desc.value ?: group.description).trim(),
        vis.value ?: group.visibility, approval.value ?: group.requireApproval,
        showMembers.value ?: group.showMembers, group.discussion)
    // Reload runs only on success, after the message is set.
    msg.value = if (r is Res.Err) errorText(r.code) else L("\u0630\u062e\u06cc\u0631\u0647 \u0634\u062f."); if (r is Res.Ok) reload()
}
