/*
 * Starts loading word data as soon as the pager heads for any page except 0.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState

class ReaderPagerWords(
    private val pager: PagerState,
    private val model: ReaderModel
) {
    suspend fun run() {
        if (pager.targetPage != 0) model.loadWords()
    }
}
