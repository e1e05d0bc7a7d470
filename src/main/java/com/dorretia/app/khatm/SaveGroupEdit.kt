/*
 * Saves a group edit by sending each edit state's value, or the group's current value where that
 * state is null, to api.edit. A message is set either way, and reload runs only after success.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.L

internal suspend fun saveGroupEdit(
    api: KhatmApi,
    code: String,
    group: Group,
    reload: () -> Unit,
    titleState: MutableState<String?>,
    descState: MutableState<String?>,
    visState: MutableState<Int?>,
    approvalState: MutableState<Boolean?>,
    showMembersState: MutableState<Boolean?>,
    msgState: MutableState<String?>,
) {
    // Trimming is applied after the fallback, so unedited titles get trimmed too; discussion is
    // always sent unchanged.
    val res = api.edit(
        code,
        (titleState.value ?: group.title).trim(),
        (descState.value ?: group.description).trim(),
        visState.value ?: group.visibility,
        approvalState.value ?: group.requireApproval,
        showMembersState.value ?: group.showMembers,
        group.discussion,
    )
    // The message is set before reload runs.
    msgState.value = if (res is Res.Err) errorText(res.code) else L("ذخیره شد.")
    if (res is Res.Ok) reload()
}
