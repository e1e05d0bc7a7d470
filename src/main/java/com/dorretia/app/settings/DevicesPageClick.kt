package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.errorText

/**
 * Click action of the devices page. Built for a QR scan, it clears the last
 * message and result and starts scanning. Built for ending the other
 * sessions, it asks first when that is allowed, else explains why not.
 */
@Suppress("UNCHECKED_CAST")
internal class DevicesPageClick private constructor(
    private val kind: Int,
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val third: MutableState<Any?>,
) : () -> Unit {

    /**
     * Kind 1: first holds canEnd, second askAll, third msg. The casts are unchecked, so invoke
     * relies on this order and on canEnd holding a Boolean.
     */
    constructor(
        canEnd: MutableState<Boolean>,
        askAll: MutableState<Boolean>,
        msg: MutableState<String?>,
    ) : this(
        1,
        canEnd as MutableState<Any?>,
        askAll as MutableState<Any?>,
        msg as MutableState<Any?>,
    )

    /**
     * Kind 0: first holds msg, second done, third scanning. Only these three states are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        onScan: (String) -> Unit,
        scope: ColumnScope,
        msg: MutableState<String?>,
        done: MutableState<String?>,
        scanning: MutableState<Boolean>,
    ) : this(
        0,
        msg as MutableState<Any?>,
        done as MutableState<Any?>,
        scanning as MutableState<Any?>,
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                // Clears the old message and result before scanning, so neither stays on screen
                // next to the new scan.
                first.value = null
                second.value = null
                third.value = true
            }
            else -> {
                // canEnd decides the outcome: ask for confirmation, or put the refusal message in
                // msg.
                if (first.value as Boolean) {
                    second.value = true
                } else {
                    third.value = errorText("sessionTooNew")
                }
            }
        }
    }
}
