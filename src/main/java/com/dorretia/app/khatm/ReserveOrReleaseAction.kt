/*
 * Reserves or releases a part: invoke picks the action from kind, builds a success text holding
 * title, and hands both to act, which closes sheet, calls the API in scope and bumps reload on
 * success.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.Lf
import kotlinx.coroutines.CoroutineScope

/** Reserve or release a part. */
internal class ReserveOrReleaseAction(
    private val title: String,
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
        // Only a kind of 0 reserves; every other value releases.
        when (kind) {
            0 -> {
                val ok = Lf("{0} برای شما برداشته شد.", title)
                scope.act(sheet, api, khatm, share, message, reload, "reserve", ok)
            }
            else -> {
                val ok = Lf("{0} رها شد.", title)
                scope.act(sheet, api, khatm, share, message, reload, "release", ok)
            }
        }
    }
}
