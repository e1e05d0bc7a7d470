/*
 * Models each kind of list row as a subclass of a sealed type whose string key is built from its
 * fields, such as surah 3 giving "s3" and juz 2 giving "j2".
 */
package com.dorretia.app.quran

sealed class Row(val key: String) {
    /**
     * A band's key joins its index with the hash of desc, so bands differ by index or description.
     */
    class Band(index: Int, val title: String?, val end: String?, val desc: String) : Row("band$index-" + desc.hashCode())
    class SurahRow(val n: Int, val num: String, val code: String?, val medina: Boolean, val verses: String?, val page: String?, val fav: Boolean, val cur: Boolean, val desc: String) : Row("s$n")
    class RubRow(val rub: Int, val s: Int, val v: Int, val quarter: Int, val title: String, val mid: String, val end: String, val desc: String, val cur: Boolean) : Row("r$rub")
    class JuzRow(val n: Int, val title: String, val sub: String, val count: String, val page: String, val cur: Boolean, val desc: String) : Row("j$n")
    /**
     * Every Empty row shares the key "empty".
     */
    class Empty(val text: String?, val icon: String?) : Row("empty")
    class Heading(val title: String) : Row("h$title")
    /**
     * Unlike the others, a verse row takes its key straight from k.
     */
    class VerseRow(val s: Int, val v: Int, val icon: String?, val title: String, val sub: String, val end: String, val desc: String, k: String) : Row(k)
}
