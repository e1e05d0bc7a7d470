/*
 * Wraps a KLazy call with its height, list-building function and flags, so it can be run again as
 * a (ComposerImpl, Int) function.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

class KLazyLambda(val height: Dp, val content: (LazyListIntervalContent, Int) -> Unit, val changed: Int) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        KLazy(height, content, composer, updateChangedFlags(changed or 1))
    }
}
