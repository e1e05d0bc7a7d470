package com.dorretia.app.home

import kotlinx.coroutines.CoroutineScope

/** Effect run by the adhan sheet: reloads the adhan voices. */
class AdhanSheetVoiceLoader(
    private val model: HomeModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run of the effect passes false to loadVoices.
        model.loadVoices(false)
    }
}
