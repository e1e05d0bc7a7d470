package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

/** Fetches the data with [get] and stores it in [data]. */
internal suspend fun loadKhatmData(get: suspend () -> Res<*>, data: MutableState<Res<*>?>) {
    // If get throws, data keeps its previous value.
    data.value = get()
}
