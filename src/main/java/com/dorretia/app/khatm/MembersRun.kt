package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.google.common.base.Ascii

/**
 * Runs f and sets msg to errorText of an Err's non-null code, otherwise the fixed text, then
 * always reloads.
 */
suspend fun runMembers(
    f: suspend () -> Res<*>,
    reload: () -> Unit,
    msg: MutableState<String?>
) {
    msg.value = (f() as? Res.Err)?.code?.let { code -> errorText(code) }
        ?: Ascii.L("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f.")
    reload()
}
