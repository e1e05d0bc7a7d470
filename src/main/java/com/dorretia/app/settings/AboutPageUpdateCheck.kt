/*
 * Suspending block run in a coroutine scope that checks for an update and writes the result into a
 * shared Compose state.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.update.AppUpdate
import com.dorretia.app.ui.L

import kotlinx.coroutines.CoroutineScope

class AboutPageUpdateCheck(
    private val c: Context,
    private val checkingDelegate: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    // Shows a message when no newer version is found
    override suspend operator fun invoke(scope: CoroutineScope) {
        // This waits for AppUpdate.check to finish before writing. It stores the message only when
        // the check returns null, and stores null otherwise, which clears any earlier text.
        checkingDelegate.value = if (AppUpdate.check(c, true) == null) {
            L("آخرین نسخه را دارید")
        } else {
            null
        }
    }
}
