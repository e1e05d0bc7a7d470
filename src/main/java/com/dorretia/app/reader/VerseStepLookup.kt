/*
 * Looks up "surah:ayah" in the model's key list, moves offset places, and parses the key found
 * there back into a pair.
 */
package com.dorretia.app.reader

// Finds the verse that lies offset keys away from the given one.
class VerseStepLookup(
    @JvmField val model: ReaderModel,
) : (Int, Int, Int) -> Pair<Int, Int>? {

    override fun invoke(surah: Int, ayah: Int, offset: Int): Pair<Int, Int>? {
        val keys = model.keys
        val at = keys.indexOf("$surah:$ayah")
        // Example: with keys "1:7","2:1", the call (1,7,1) returns (2,1). An unknown verse or a
        // step past either end returns null.
        val key = if (at < 0) null else keys.getOrNull(at + offset) as String?
        val pair: Pair<Int, Int>?
        if (key != null) {
            val parts = key.split(':')
            pair = Pair(parts[0].toInt(), parts[1].toInt())
        } else {
            pair = null
        }
        return pair
    }
}
