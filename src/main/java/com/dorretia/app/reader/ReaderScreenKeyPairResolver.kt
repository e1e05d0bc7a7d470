/*
 * Returns the surah and ayah numbers of the key that lies offset places from "surah:ayah" in
 * model.keys; an absent key counts as index -1, and an out-of-range index gives null.
 */
package com.dorretia.app.reader

class ReaderScreenKeyPairResolver(val model: ReaderModel) : Function3<Int, Int, Int, Pair<Int, Int>?> {
	override fun invoke(surah: Int, ayah: Int, offset: Int): Pair<Int, Int>? {
		
		   val i = model.keys.indexOf("$surah:$ayah") + offset
		   
		   return model.keys.getOrNull(i)?.split(':')?.let { it[0].toInt() to it[1].toInt() }
		
	}
	
}
