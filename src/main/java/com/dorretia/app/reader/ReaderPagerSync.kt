/*
 * Makes the reader's modes follow the page the pager settles on. Each mode that changes is saved
 * as a flag in the store first, then copied into the UI state. Words are loaded only when a mode
 * turns on.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.update

class ReaderPagerSync(private val pager: PagerState, private val model: ReaderModel) {
    suspend fun run() {
        val p = pager.settledPage
        // صفحهٔ ۱ حالت خواندن است
        if ((p == 1) != model._ui.value.reading) {
            val v = p == 1
            model.store.first.setFlag("ayat.readMode", v)
            model._ui.update { it.copy(reading = v) }
            if (v) model.loadWords()
        }
        // صفحهٔ ۲ حالت واژه‌به‌واژه است
        if ((p == 2) != model._ui.value.wbw) {
            val wb = p == 2
            model.store.first.setFlag("ayat.wbwOn", wb)
            model._ui.update { it.copy(wbw = wb) }
            if (wb) model.loadWords()
        }
    }
}
