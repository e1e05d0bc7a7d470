package com.dorretia.app.reader

/**
 * blocks are (heading?, text) lines of the surah's story, in page order.
 */
data class SurahGuide(val facts: List<String>, val blocks: List<Pair<Boolean, String>>, val source: String?)
