package com.dorretia.app.reader

import com.dorretia.app.data.Load

/** State the reader screen renders. */
data class ReaderUi(
    val parts: List<VersePart>,
    val translators: List<String>,
    val chosen: List<String>,
    val stale: Boolean,
    val reciters: Load,
    val reading: Boolean,
    val wbw: Boolean,
    val words: Map<String, String>
)
