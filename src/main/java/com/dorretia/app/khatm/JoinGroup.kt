/*
 * Joins a group by code and writes the outcome to msg; on success it reloads, and only a false
 * result fires a small celebration.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.L
import com.dorretia.app.ui.errorText

suspend fun joinGroup(api: KhatmApi, code: String, reload: () -> Unit, msg: androidx.compose.runtime.MutableState<String?>) {
    when (val r = api.join(code)) {
        is Res.Ok -> { msg.value = L(if (r.value) "درخواست فرستاده شد؛ پس از پذیرش مدیر عضو می‌شوید." else "به گروه پیوستید."); if (!r.value) Celebrate.fire(Celebrate.Kind.Small, null); reload() }
        is Res.Err -> msg.value = errorText(r.code)
    }
}
