/*
 * Handles translation feedback for a verse, taking the translation name and the feedback text.
 * With an account that holds a token, it marks the busy state and runs ReaderFeedbackTask in the
 * given scope, passing the same three states. Otherwise it builds the message locally, copies it,
 * closes the tool state and tries to open the verse page, with a toast chosen by whether that
 * succeeded.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountSync
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.openLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Sends translation feedback in the app when signed in, else copies it and opens the site.
internal class ShareVerseHandler<T>(
    private val scope: CoroutineScope,
    private val context: Context,
    private val index: QuranIndex,
    private val verse: Verse,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<T?>,
    private val state2: MutableState<Toast?>,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val tr = p1 as String
        val t = p2 as String
        val c = AccountSync.current
        // An account without a token takes the copy path.
        if (c != null && c.store.token != null) {
            // Busy is set before launching so progress shows immediately; the task receives this
            // state to clear it.
            state.value = true
            scope.launch {
                shareAyahInApp(c, verse, tr, t, state, state1, state2)
            }
        } else {
            copyToClipboard(
                context,
                Lf(
                    "بازخورد ترجمه {0}{1}:\n{2}",
                    if (tr.isNotEmpty()) "(${tr}) " else "",
                    verseRef(index, verse.s, verse.v),
                    t,
                ),
            )
            state1.value = null
            // The toast text depends on whether a browser could open the verse URL.
            state2.value = if (openLink(context, verseUrl(verse.s, verse.v)))
                Toast(L("متن کپی شد؛ در سایت از «⋯ ← بازخورد» همین آیه بفرستید"))
            else Toast(L("متن بازخورد کپی شد؛ مرورگری برای باز کردن سایت پیدا نشد"))
        }
    }
}

/** The signed-in path: the feedback goes through the account ([ReaderFeedbackTask]). */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> shareAyahInApp(
    c: AccountSync, verse: Verse, tr: String, t: String,
    busy: MutableState<Boolean>, tool: MutableState<T?>, toast: MutableState<Toast?>,
) = ReaderFeedbackTask(c, verse, tr, t, busy as MutableState<Boolean?>, tool as MutableState<Pair<VerseAct, Verse>?>, toast).run()
