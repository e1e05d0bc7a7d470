package com.dorretia.app.reader

/**
 * The words of each verse, keyed by verse number. lang may be null.
 */
data class SurahWords(
    val lang: String?,
    val verses: Map<Int, List<Word>>
)
