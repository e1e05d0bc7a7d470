/*
 * Acts as a no-argument callback that, when invoked, passes one constant chosen by classId to the
 * wrapped action. The id is fixed per instance, so each instance always sends the same value.
 */
package com.dorretia.app.home

import com.dorretia.app.reader.VerseAct

/** Calls [action] with a fixed argument chosen by [classId]. */
class FixedArgAction(val action: (Any?) -> Unit,
                         val classId: Int) : () -> Unit {
    override fun invoke() {
        // Any id outside 0..28, negatives included, falls to the "display" branch. Several ids
        // send equal values; for example, 16 and 24 both send "account".
        when (classId) {
          0 -> action(0)
          1 -> action("")
          2 -> action(null)
          3 -> action("new-personal")
          4 -> action("new-group")
          5 -> action("join")
          6 -> action(VerseAct.More)
          7 -> action(VerseAct.Note)
          8 -> action(VerseAct.Share)
          9 -> action(VerseAct.Copy)
          10 -> action(VerseAct.Bookmark)
          11 -> action(VerseAct.Play)
          12 -> action("")
          13 -> action(null)
          14 -> action("voice")
          15 -> action("calc")
          16 -> action("account")
          17 -> action("devices")
          18 -> action("about")
          19 -> action("notify")
          20 -> action("exact")
          21 -> action("screen")
          22 -> action("reciter")
          23 -> action("tr")
          24 -> action("account")
          25 -> action("about")
          26 -> action("adhan")
          27 -> action("notify")
          28 -> action("quran")
          else -> action("display")
        } } }
