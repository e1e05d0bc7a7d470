package com.dorretia.app.home

import android.content.Context
import kotlin.text.CharsKt

/**
 * The same call loadHomePlace makes on IO after a place refresh.
 */
internal fun applyContext(context: Context) = CharsKt.apply(context)
