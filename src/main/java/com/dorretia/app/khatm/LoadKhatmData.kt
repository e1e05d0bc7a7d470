package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun loadKhatmData(
    context: Context,
    signed: Boolean,
    api: KhatmApi,
    personal: MutableState<List<Personal>>,
    home: MutableState<Res<Home>?>,
) {
    personal.value = all(context)
    // The server overview is only fetched for signed-in users.
    home.value = if (signed) api.home() else null
}
