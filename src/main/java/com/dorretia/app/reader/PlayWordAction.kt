/*
 * Plays one word of a fixed surah and ayah through the model's current recitation, and does
 * nothing when there is none.
 */
package com.dorretia.app.reader

class PlayWordAction(
    @JvmField val model: ReaderModel,
    @JvmField val surah: Int,
    @JvmField val ayah: Int,
) : (Int) -> Unit {

    override fun invoke(word: Int) {
        val recitation = model.recitation
        if (recitation != null) {
            recitation.playWord(surah, ayah, word)
        }
    }
}
