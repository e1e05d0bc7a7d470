/*
 * Stores a composable body and flags. On invoke it passes them to either KScroll or the settings
 * Scroll, chosen by kind.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.settings.Scroll

class ScrollLambda(val content: ComposableLambdaImpl, val changed: Int, val kind: Int) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        // 0 is the khatm scroller, anything else the settings one
        when (kind) {
            // The flags given to invoke are not used. The stored changed value, with its lowest
            // bit set, is passed instead.
            0 -> KScroll(content, composer, updateChangedFlags(changed or 1))
            else -> Scroll(content, composer, updateChangedFlags(changed or 1))
        }
    }
}
