package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

// Loads the khatm for the given code into the screen state.
suspend fun loadKhatm(api: KhatmApi, code: String, data: MutableState<Res<Khatm>?>) {
    // The state changes only after the call returns. If the call throws, the previous value stays.
    data.value = api.khatm(code)
}
