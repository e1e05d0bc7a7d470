/*
 * Keeps composable lambdas in one object, so each is created once and reused: three slots that
 * draw nothing and a 24 by 1 dp bottom list spacer.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsReaderScreenKt {
    /**
     * Draws nothing for any surah words it receives.
     */
    val `lambda-1`: @Composable (SurahWords) -> Unit = {}

    val `lambda-2`: @Composable (List<Word>) -> Unit = {}

    /**
     * Has the same empty body as lambda-1 but is a separate instance.
     */
    val `lambda-3`: @Composable (SurahWords) -> Unit = {}

    /** Bottom spacer of the lazy list. */
    val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp).width(1.dp))
    }
}
