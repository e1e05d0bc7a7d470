/*
 * Calls UnsignedKt.WordFlow again with the arguments captured at construction, taking the composer
 * from the first invocation argument and never reading the second.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ui.theme.Palette
import kotlin.UnsignedKt

class WordViewsKtExternalSyntheticLambda0(
    val palette: Palette,
    val hl: Int,
    val s: Int,
    val words: List<*>,
    val amiri: FontFamily?,
    val model: ReaderModel,
    val onWord: ReaderScreenWordHandler,
    val onLong: Function2<*, *, *>,
    val v: Int,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // OR-ing 1 into the saved changed flags sets their lowest bit, the force bit, so the
        // repeated WordFlow call recomposes instead of skipping.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        UnsignedKt.WordFlow(palette, hl, s, words, amiri, model, onWord, onLong, v, composer, updateChangedFlags)
        return Unit
    }
}
