/*
 * Saves member rights through the API and writes either the error text or a saved confirmation
 * into msg.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.L
import androidx.compose.runtime.MutableState

suspend fun setMemberRightsMessage(api: KhatmApi, code: String, n: Int, msg: MutableState<String?>) {
    val res = api.setMemberRights(n, code)
    msg.value = if (res is Res.Err) errorText(res.code) else L("ذخیره شد.")
}
