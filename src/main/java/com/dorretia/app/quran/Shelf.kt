package com.dorretia.app.quran

/**
 * The list fields are mutable ArrayLists; last is null when nothing is set.
 */
data class Shelf(
    val favs: ArrayList<List<Int>>,
    val bookmarks: ArrayList<List<String>>,
    val notes: ArrayList<List<String>>,
    val recent: ArrayList<Pair<Int, List<String>>>,
    val last: Pair<List<String>, List<String>>?
)
