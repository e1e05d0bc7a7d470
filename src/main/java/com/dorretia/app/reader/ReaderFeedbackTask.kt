/*
 * Sends feedback about one verse through the account sync and turns the result into reader UI
 * state: the busy flag is cleared on every outcome, and a toast reports either success or the
 * error code's text.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountSync
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.errorText

class ReaderFeedbackTask(
    private val sync: AccountSync,
    private val verse: Verse,
    private val tr: String,
    private val t: String,
    private val fbBusy: MutableState<Boolean?>,
    private val tool: MutableState<Pair<VerseAct, Verse>?>,
    private val toast: MutableState<Toast?>
) {
    suspend fun run() {
        val res = sync.feedback(verse.s, verse.v, tr, t, I18n.lang)
        // Cleared before branching, so a failed send also ends the busy state.
        fbBusy.value = false
        if (res is AuthResult.Ok) {
            // Only success closes the tool, so on error the verse stays open for another try.
            tool.value = null
            toast.value = Toast(L("بازخورد فرستاده شد؛ سپاس از شما"))
        } else {
            toast.value = Toast(errorText((res as AuthResult.Error).code))
        }
    }
}
