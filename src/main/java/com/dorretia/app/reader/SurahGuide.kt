package com.dorretia.app.reader

/**
 * facts are (term, definition) pairs; blocks are (heading?, text) lines of the surah's story, in page order.
 */
data class SurahGuide(val facts: List<Pair<String, String>>, val blocks: List<Pair<Boolean, String>>, val source: String?)
