/*
 * Holds one shared composable lambda, with no parameters, that draws nothing.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composable

internal object ComposableSingletonsVerseInfoKt {
    @Suppress("unused")
    val `lambda-1`: @Composable () -> Unit = {}
}
