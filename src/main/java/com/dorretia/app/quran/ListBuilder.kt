/*
 * Builds display rows for a Quran index list: juz bands, surah rows and verse rows. Each row holds
 * separate fields plus one combined text joined by the language's separator, with numbers and
 * labels formatted through the language object.
 */
package com.dorretia.app.quran

import com.dorretia.app.reader.VerseSearch
import java.util.Locale

class ListBuilder(val d: QuranIndex, val l: QuranIndex.Lang) {

    fun band(juz: Int): Row.Band {
        val label = l.f("juz", l.num(juz))
        // juz is 1-based but juzPage is 0-based, so juz 1 reads juzPage[0].
        val page = l.num(d.juzPage[juz - 1])
        val meta = l.f("page", l.num(d.juzPage[juz - 1]))
        return Row.Band(juz, label, page, label + l.sep + meta)
    }

    fun surahRow(i: Int, shelf: Shelf, cur: Boolean): Row.SurahRow {
        // i is the 0-based surah position and n the 1-based number, so i=0 gives n=1 and the
        // padded key "001".
        val n = i + 1
        val s = d.surahs[i]
        val place = l.s(if (s.medina) "medina" else "mecca")
        val verses = l.f("verses", l.num(s.verses))
        val page = l.num(s.page)
        val nm = d.name(l, i)
        val status: String = if (cur) l.sep + l.s("cur") else ""
        val meta = l.sep + place + l.sep + verses + l.sep + l.f("page", page) + status
        return Row.SurahRow(n, l.num(n) + ".", "%03d".format(Locale.ROOT, n), s.medina, verses, page, n in shelf.favs, cur, l.num(n) + ". " + nm + meta)
    }

    fun verseRow(s: Int, v: Int, keys: String, teNode: String, ar: String): Row.VerseRow {
        val ref = l.f("ref", d.name(l, s - 1), l.num(v), l.num(s))
        val juz = l.f("juz", l.num(d.juzOf(s, v)))
        // The extra text is only shown when it is not empty.
        val meta = ref + (if (keys.isEmpty()) "" else l.sep + keys) + l.sep + juz
        return Row.VerseRow(s, v, teNode, ref, keys, juz, meta, "$ar$s:$v")
    }

    /**
     * s is range-checked first, so surahs[s - 1] is never read out of bounds; s=115 returns false
     * without indexing.
     */
    fun ok(s: Int, v: Int) = s in 1..114 && v in 1..d.surahs[s - 1].verses

    companion object {
        // True when the query is empty or occurs in the normalized text of any value.
        @JvmStatic
        fun hit(q: String, vararg xs: Any): Boolean = q.isEmpty() || xs.any { q in VerseSearch.norm(it.toString()) }
    }
}
