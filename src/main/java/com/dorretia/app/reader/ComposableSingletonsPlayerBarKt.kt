/*
 * Keeps composable lambdas in one object, so each is created once and reused: one word-list slot
 * that draws nothing and a 24 dp bottom list spacer.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlayerBarKt {
    /**
     * Draws nothing for any word list it receives.
     */
    @Suppress("unused")
    val `lambda-1`: @Composable (List<Word>) -> Unit = {}

    /** Bottom spacer of the lazy list. */
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
