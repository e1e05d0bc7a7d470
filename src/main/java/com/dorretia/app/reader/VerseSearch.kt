package com.dorretia.app.reader

import kotlin.text.Regex

/** Quick search over the loaded verses (Arabic text and translations). Strips Arabic
 *  diacritics and normalises alef, ya, kaf and ta marbuta spelling variants. */
object VerseSearch {

    @JvmStatic
    fun find(q: String, verses: List<Verse>): List<String> {
        val n = norm(q)
        // Normalised queries under two characters, including ones made only of marks or spaces,
        // return no keys.
        if (n.length < 2) return emptyList()
        return verses.filter { v ->
            norm(v.text).contains(n) ||
                v.trs.any { norm(it.second).contains(n) }
        }.map { it.key }
    }

    // Harakat, Quranic annotation marks, tatweel and zero-width / directional marks
    @JvmField
    val MARKS = Regex("[\u0610-\u061a\u064b-\u065f\u0670\u06d6-\u06ed\u0640\u200c\u200d\u200f\u200e]")

    @JvmStatic
    fun norm(t: String): String {
        // Marks are stripped first, so vowelled and unvowelled spellings fold to the same letters.
        var s = MARKS.replace(t, "")
        s = s.map { c ->
            when (c) {
                'أ', 'إ', 'آ', 'ٱ', 'ٲ', 'ٳ' -> 'ا' // alef variants
                'ة' -> 'ه'                 // ta marbuta → ha
                'ى', 'ي', 'ئ' -> 'ی'       // alef maqsura, ya → Persian ی
                'ك' -> 'ک'                 // kaf → keheh
                'ؤ' -> 'و'
                else -> c
            }
        }.joinToString("")
        // Runs of spaces, tabs or newlines become one space, e.g. "a \n b" becomes "a b".
        return s.lowercase().replace(Regex("\\s+"), " ").trim()
    }
}
