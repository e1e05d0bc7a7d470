/*
 * Coroutine body that runs VerseButtons.load with the stored context; the scope argument is
 * unused.
 */
package com.dorretia.app.settings

import android.content.Context
import com.dorretia.app.reader.VerseButtons
import kotlinx.coroutines.CoroutineScope

class VerseButtonsLoad(val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VerseButtons.load(context)
    }
}
