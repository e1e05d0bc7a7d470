/*
 * Lets callers write task(i) to get model.pageStart for the fixed index.
 */
package com.dorretia.app.reader

import com.dorretia.app.quran.QuranIndex

class ReaderPageStartTask(private val model: ReaderModel, private val d: QuranIndex) {
    suspend operator fun invoke(i: Int) = model.pageStart(d, i)
}
