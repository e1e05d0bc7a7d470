package com.dorretia.app.reader

/** Per-verse info: every tafsir that covers this verse + the additional content items
 *  attached to it. */
data class VerseInfo(val tafsir: List<Tafsir>, val content: List<VContent>)
