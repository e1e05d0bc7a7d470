/*
 * Serves as a two-argument callback. Kind 0 loads morphology for surah and ayah and stores a Pair.
 * Other kinds take a Verse and an InfoTab, load info for its s and v, and store a Triple.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

// Loads morphology (kind 0) or info for a verse and stores the selection.
class VerseSelectAction(
    @JvmField val model: ReaderModel,
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(p0: Any?, p1: Any?) {
        when (kind) {
            0 -> {
                val surah = p0 as Int
                val ayah = p1 as Int
                model.loadMorph(surah, ayah, false)
                state.value = Pair(surah, ayah)
            }
            else -> {
                val verse = p0 as Verse
                val tab = p1 as InfoTab
                val s = verse.s
                val v = verse.v
                // The stored value's type depends on kind, so code reading state sees either a
                // Pair or a Triple.
                model.loadInfo(s, v, false)
                state.value = Triple(s, v, tab)
            }
        }
    }
}
