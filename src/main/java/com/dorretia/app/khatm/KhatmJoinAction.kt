/*
 * Joins a khatm group by its code when run as a suspend function, and reports the outcome through
 * a shared message state. On success it may fire a celebration and then reloads.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.Celebrate
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope

internal class KhatmJoinAction(
    private val api: KhatmApi, private val code: String, private val reload: () -> Unit,
    private val msg: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        when (val r = api.join(code)) {
            is Res.Ok -> {
                msg.value =
                    Ascii.L(if (r.value) "درخواست فرستاده شد؛ پس از پذیرش مدیر عضو می‌شوید." else "به گروه پیوستید.")
                // Only a direct join is celebrated; a pending approval stays quiet.
                if (!r.value) Celebrate.fire(Celebrate.Kind.Small, null)
                // Both success outcomes, pending and direct, trigger a reload; an error only sets
                // the message.
                reload()
            }

            is Res.Err -> msg.value = errorText(r.code)
        }
    }
}
