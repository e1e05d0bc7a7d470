package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

/** Saves the member rights and puts the outcome into msg. */
suspend fun setRightsAndReport(
    api: KhatmApi,
    code: String,
    n: Int,
    msg: MutableState<String>
) {
    val res = api.setMemberRights(n, code)
    // Anything other than Res.Err counts as saved.
    msg.value =
        if (res is Res.Err) errorText(res.code)
        else L("ذخیره شد.")
}
