/*
 * A toggle handler for one permission bit. It computes the new mask, shows it at once through
 * `flags` and then saves it in a coroutine. `setMemberRightsMessage` receives `state` along with
 * the mask.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PermsToggleListener(
    private val mask: Int,
    private val bit: Int,
    private val scope: CoroutineScope,
    private val flags: MutableState<Int?>,
    private val api: KhatmApi,
    private val code: String,
    private val state: MutableState<String?>,
) : Function1<Boolean, Unit>{

    // Sets or clears the bit in the mask, then saves the new mask.
    override fun invoke(value: Boolean) {
        // For example, mask 0b0101 with bit 0b0010 on gives 0b0111, and with bit 0b0100 off gives
        // 0b0001. The result is always computed from `mask` as captured at construction, not from
        // `flags.value`.
        val next = if (value) (mask or bit) else (mask and bit.inv())
        flags.value = next
        val n = next
        scope.launch { setMemberRightsMessage(api, code, n, state) }
    }
}
