/*
 * Holds two lazy-list item lambdas, and each one draws a 12 dp vertical spacer.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Lazy-list items of the khatm screen, each a 12 dp vertical gap. */
internal object ComposableSingletonsKhatmScreen {

    /**
     * As a field of an object, this lambda is created once, so every use refers to the same
     * instance.
     */
    val firstSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }

    val secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }
}
