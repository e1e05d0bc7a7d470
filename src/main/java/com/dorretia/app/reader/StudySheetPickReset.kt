/*
 * Implements a suspending function type so a coroutine can run it and empty the shared selection
 * state.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

// انتخاب قبلی را پاک می‌کند.
class StudySheetPickReset(val picked: MutableState<Pair<Int, Int>?>) : suspend (CoroutineScope) -> Unit {
	/**
	 * The scope argument is not used; the only effect is the state write.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		picked.value = null
	}
}
