package com.dorretia.app.reader

/**
 * verses has unchecked key and value types. lang may be null.
 */
data class SurahWords(
    val lang: String?,
    val verses: HashMap<*, *>
)
