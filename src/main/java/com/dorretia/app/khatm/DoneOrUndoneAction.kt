/*
 * Turns a tap on a part into a server update: invoke picks the action from kind and passes it,
 * with its success text, to act, which closes sheet and launches the request in scope.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import kotlinx.coroutines.CoroutineScope

/** Mark a part done, or move it back to reading. */
internal class DoneOrUndoneAction(
    private val scope: CoroutineScope,
    private val sheet: MutableState<Share?>,
    private val api: KhatmApi,
    private val khatm: Khatm,
    private val share: Share,
    private val message: MutableState<String?>,
    private val reload: MutableIntState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Only a kind of 0 marks the part done; any other value, such as 1 or -1, sends undone.
        when (kind) {
            0 -> {
                val ok = L("قبول باشد.")
                scope.act(sheet, api, khatm, share, message, reload, "done", ok)
            }
            else -> {
                val ok = L("سهم دوباره نخوانده شد.")
                scope.act(sheet, api, khatm, share, message, reload, "undone", ok)
            }
        }
    }
}
