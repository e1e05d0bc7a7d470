package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.errorText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs one share action, and celebrates when the round is read out. */
private suspend fun shareAction(
    api: KhatmApi,
    khatm: Khatm,
    action: String,
    share: Share,
    ok: String,
    message: MutableState<String?>,
    reload: MutableIntState,
) {
    val code = khatm.code
    when (val res = api.share(share.i, khatm.round, code, action)) {
        is Res.Ok -> {
            message.value = ok
            // reload only changes on success; an error leaves it untouched.
            reload.intValue += 1
            // Reading the last part fills the round: celebrate it.
            if (action == "done") {
                // Adds one for the part just marked. Example: 30 shares, 29 with st 3, gives 29 +
                // 1 >= 30, so confetti fires.
                val finishing = khatm.shares.count { it.st == 3 }
                if (finishing + 1 >= khatm.shares.size) {
                    Celebrate.fire(Celebrate.Kind.Confetti, null)
                }
            }
        }
        is Res.Err -> message.value = errorText(res.code)
    }
}

/** Closes the share sheet, then runs [action] on [share] in this scope. */
internal fun CoroutineScope.act(
    sheet: MutableState<Share?>, api: KhatmApi, khatm: Khatm, share: Share,
    message: MutableState<String?>, reload: MutableIntState, action: String, ok: String,
) {
    sheet.value = null
    launch { shareAction(api, khatm, action, share, ok, message, reload) }
}
