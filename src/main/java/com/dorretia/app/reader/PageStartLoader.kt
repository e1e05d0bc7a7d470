/*
 * Binds a ReaderModel to a QuranIndex so callers can ask for a page's start by page number alone.
 */
package com.dorretia.app.reader

import com.dorretia.app.quran.QuranIndex

// Loads the start of the given page from the model.
internal class PageStartLoader(private val model: ReaderModel, private val index: QuranIndex) {
    /**
     * Suspends until the model's pageStart returns, and returns that result as is.
     */
    suspend fun load(startPage: Int) = model.pageStart(index, startPage)
}
