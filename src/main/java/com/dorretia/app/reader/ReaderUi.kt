package com.dorretia.app.reader

import com.dorretia.app.Translator
import com.dorretia.app.data.Load

/** State the reader screen renders. */
data class ReaderUi(
    val parts: List<PartState>,
    val translators: List<Translator>,
    val chosen: List<String>,
    val stale: Boolean,
    val reciters: Load<List<Reciter>>,
    val reading: Boolean,
    val wbw: Boolean,
    val words: Map<Int, Load<SurahWords>>
)
