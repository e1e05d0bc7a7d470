/*
 * Sends a member's admin rights and rank to the API, then either goes back on success or stores
 * the error code.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

internal suspend fun submitAdmin(
    api: KhatmApi,
    code: String,
    member: Member,
    onBack: () -> Unit,
    rights: MutableState<Int>,
    rank: MutableState<String>,
    err: MutableState<String?>,
) {
    // Reads rights and rank at call time; on failure onBack is not called and err keeps the code.
    when (val r = api.setAdmin(member.id, rights.value, code, rank.value)) {
        is Res.Ok -> onBack()
        is Res.Err -> err.value = r.code
    }
}
