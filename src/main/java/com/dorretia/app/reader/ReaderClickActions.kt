/*
 * Click handlers that carry two untyped values and an int, each cast to the types its kind needs.
 * The actions are setting or restoring a reading mark, calling an int callback and then clearing a
 * flag, playing a surah's first verse, sharing a surah, scrolling a pager, and storing a display
 * mode as two flags.
 */
package com.dorretia.app.reader

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex.Surah
import com.dorretia.app.ui.Lf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handlers that each capture two objects and an int; [kind] picks the action.
 */
internal class ReaderClickActions(
  private val f0: Any?,
  private val f1: Int,
  private val f2: Any?,
  private val kind: Int,
) : Function0<Unit> {
  /**
   * Each branch casts f0 and f2 to what that kind expects; the generic casts are unchecked, hence
   * the suppression.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (kind) {
      0 -> {
        (f0 as ReaderModel).marks.setReading(f1, f2 as ReadingMark?)
      }
      1 -> {
        (f0 as (Int) -> Unit)(f1)
        (f2 as MutableState<Boolean>).value = false
      }
      2 -> {
        (f2 as MutableState<Int>).value = 0
        // The prefix includes the colon, so f1 = 2 matches "2:1" but not "12:1"; the first match
        // in keys order is played, and nothing plays if no key matches.
        val ck = (f0 as ReaderModel).keys.firstOrNull { it.startsWith("$f1:") }
        if (ck != null) (f0 as ReaderModel).play(ck)
      }
      3 -> {
        val text = Lf("سوره {0}\nhttps://quran-reader.example/surah/{1}/", (f0 as Surah).name, f1)
        val send =
          Intent.createChooser(
              Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
              null,
            )
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (f2 as Context).startActivity(send)
      }
      4 -> {
        // Move the pager to page f1.
        (f0 as CoroutineScope).launch { (f2 as PagerState).animateScrollToPage(f1) }
      }
      else -> {
        (f2 as MutableIntState).intValue = f1
        val lib = f0 as Library
        // Mode 1 turns on readMode, mode 2 turns on wbwOn, and any other value turns both off, so
        // the two flags are never on together.
        lib.setFlag("ayat.readMode", f1 == 1)
        lib.setFlag("ayat.wbwOn", f1 == 2)
      }
    }
  }
}
