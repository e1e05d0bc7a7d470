package com.dorretia.app.quran

/**
 * The personal shelf as Library.shelf reads it: favourite surahs, bookmarked verses, notes and
 * recent reads as (surah, ayah, ...) rows; last is null when nothing is set.
 */
data class Shelf(
    val favs: List<Int>,
    val bookmarks: List<Pair<Int, Int>>,
    val notes: List<Triple<Int, Int, String>>,
    val recent: List<Triple<Int, Int, String>>,
    val last: Pair<Int, Int>?
)
