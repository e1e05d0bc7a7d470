/*
 * One handler type whose argument is read according to kind: a string copied to the clipboard, a
 * string opened as a link, or a Boolean for notices. The outcome lands in state, either as a Toast
 * or as the Boolean itself.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import com.dorretia.app.ui.openLink

/**
 * Copy an embed code (kind 0), open a link (kind 1), or switch notices on or off (other kinds).
 */
internal class ReaderScreenLambda80(
  private val context: Context,
  private val state: MutableState<Any?>,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(arg: Any) {
    when (kind) {
      0 -> {
        val code = arg as String
        copyToClipboard(context, code)
        state.value = Toast(L("کد جاسازی کپی شد"))
      }
      1 -> {
        val url = arg as String
        // A toast appears only when the link could not be opened.
        if (!openLink(context, url)) state.value = Toast(L("پیوند باز نشد"))
      }
      else -> {
        val e = arg as Boolean
        state.value = e
        // The flag is stored under "on" in the private ayate-notices preferences, written by apply
        // after the state has already changed.
        context.getSharedPreferences("ayate-notices", Context.MODE_PRIVATE).edit().putBoolean("on", e).apply()
      }
    }
  }
}
