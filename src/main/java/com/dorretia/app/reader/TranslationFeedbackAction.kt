/*
 * Handles translation feedback for one verse in two ways. With an account that holds a token,
 * state is set to true and shareMomentToContacts runs in scope with all three states. Otherwise
 * the message is built locally and copied to the clipboard, and the verse's page is opened. state2
 * then shows a toast that depends on whether the link could be opened.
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

/**
 * Translation feedback. Signed-in users send it through their account; guests get the text on
 * the clipboard and the verse page opened in the browser.
 */
internal class TranslationFeedbackAction(
  private val scope: CoroutineScope,
  private val context: Context,
  private val index: QuranIndex,
  private val verse: Verse,
  private val state: MutableState<Boolean?>,
  private val state1: MutableState<Pair<VerseAct, Verse>?>,
  private val state2: MutableState<Toast?>,
) : Function2<String, String, Unit> {
  override fun invoke(translator: String, text: String) {
    val me = AccountSync.current
    if (me != null && me.store.token != null) {
      state.value = true
      scope.launch { ReaderFeedbackTask(me, verse, translator, text, state, state1, state2).run() }
    } else {
      // An empty translator adds nothing; otherwise the name appears in parentheses, followed by a
      // space, before the verse reference.
      val who = if (translator.isNotEmpty()) "($translator) " else ""
      val ref = verseRef(index, verse.s, verse.v)
      copyToClipboard(context, Lf("بازخورد ترجمه {0}{1}:\n{2}", who, ref, text))
      // state1 is cleared only on this path; the signed-in path passes it to the coroutine
      // instead.
      state1.value = null
      state2.value =
        if (openLink(context, verseUrl(verse.s, verse.v)))
          Toast(L("متن کپی شد؛ در سایت از «⋯ ← بازخورد» همین آیه بفرستید"))
        else Toast(L("متن بازخورد کپی شد؛ مرورگری برای باز کردن سایت پیدا نشد"))
    }
  }
}
