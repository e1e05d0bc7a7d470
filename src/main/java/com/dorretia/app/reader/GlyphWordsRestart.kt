/*
 * Holds every argument of one GlyphWords call so that the composer can run it again later with a
 * new ComposerImpl.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Runs GlyphWords again with the arguments of its last call.
class GlyphWordsRestart(
    @JvmField val words: List<*>,
    @JvmField val size: Float,
    @JvmField val color: Long,
    @JvmField val modifier: Modifier,
    @JvmField val index: Int,
    @JvmField val accent: Long,
    @JvmField val changed: Int,
) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        // The arguments keep their original order, and the saved changed mask gets its lowest bit
        // set before going through updateChangedFlags.
        GlyphWords(words, size, color, modifier, index, accent, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
