/*
 * When invoked, writes its member m into the shared selection state.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

internal class MemberSelect(val m: Member, val state: MutableState<Member?>) : () -> Unit {
    override fun invoke() { state.value = m }
}
