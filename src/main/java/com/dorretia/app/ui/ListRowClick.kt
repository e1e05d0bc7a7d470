/*
 * Turns a tapped Row into the argument for an untyped callback. Each classId assumes one Row
 * subtype and casts to it, so a row of another kind throws ClassCastException.
 */
package com.dorretia.app.ui

import com.dorretia.app.quran.Row

// Click handler for a list row; classId selects which target is passed to the callback.
class ListRowClick(
    private val callback: Function1<*, *>,
    private val row: Row,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // Surah rows open surah n at verse 1.
            0 -> {
                (callback as (Any?) -> Any?).invoke(Target.Surah((row as Row.SurahRow).n, 1))
            }
            // Passes the bare surah number, not a Target.
            1 -> {
                (callback as (Any?) -> Any?).invoke((row as Row.SurahRow).n)
            }
            2 -> {
                (callback as (Any?) -> Any?).invoke(Target.Juz((row as Row.JuzRow).n))
            }
            // Rub rows carry their own starting surah and verse.
            3 -> {
                (callback as (Any?) -> Any?).invoke(
                    Target.Hizb((row as Row.RubRow).rub, (row as Row.RubRow).s, (row as Row.RubRow).v)
                )
            }
            else -> {
                (callback as (Any?) -> Any?).invoke(Target.Surah((row as Row.VerseRow).s, (row as Row.VerseRow).v))
            }
        }
    }
}
