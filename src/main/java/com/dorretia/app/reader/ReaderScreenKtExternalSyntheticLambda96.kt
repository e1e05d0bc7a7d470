/*
 * Sets the bookmark of one verse when classId is 0 and clears it otherwise, then puts a toast into
 * the shared state for the screen to show.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

/** Sets (classId 0) or clears the bookmark of [verse] and shows a toast about it. */
public class ReaderScreenKtExternalSyntheticLambda96(
    public val marks: Marks,
    public val verse: Verse,
    public val state: MutableState<Toast?>,
    public val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                marks.setBookmark(verse.s, verse.v, true)
                // The toast text carries the key built from the verse's s and v.
                state.value = Toast(Lf("\u0622\u06cc\u0647 {0} \u0646\u0634\u0627\u0646 \u0634\u062f", verseKey(verse.s, verse.v)))
            }
            else -> {
                marks.setBookmark(verse.s, verse.v, false)
                state.value = Toast(L("نشانک آیه برداشته شد"))
            }
        }
    }
}
