/*
 * Sets or clears the bookmark for verse through marks, depending on kind, then posts a toast to
 * state. Only the set message names the verse, using the key built from its s and v.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

/** Sets (kind 0) or clears a verse bookmark and confirms it with a toast. */
internal class VerseBookmarkAction(
  private val marks: Marks,
  private val verse: Verse,
  private val state: MutableState<Toast?>,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        val v = verse
        marks.setBookmark(v.s, v.v, true)
        state.value = Toast(Lf("آیه {0} نشان شد", verseKey(v.s, v.v)))
      }
      else -> {
        // Clearing passes false for the same s and v, and the toast does not name the verse.
        marks.setBookmark(verse.s, verse.v, false)
        state.value = Toast(L("نشانک آیه برداشته شد"))
      }
    }
  }
}
