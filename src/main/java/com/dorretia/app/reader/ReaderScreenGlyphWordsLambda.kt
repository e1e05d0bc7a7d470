/*
 * Captures the arguments of one GlyphWords_MjzuQKo call so that Compose can replay it with a new
 * composer. invoke ignores the changedFlags it receives and passes the captured flags with the
 * lowest bit set instead.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import okhttp3.internal.HostnamesKt

class ReaderScreenGlyphWordsLambda(val items: List<*>, val size: Float, val seed: Long, val modifier: Modifier, val count: Int, val seed2: Long, val flags: Int) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changedFlags: Int) {
		
		   // Recomposition uses the captured flags, not the ones passed in.
		   val changed = AnchoredGroupPath.updateChangedFlags(flags or 0x1)
		   
		   HostnamesKt.GlyphWords_MjzuQKo(items, size, seed, modifier, count, seed2, composer as ComposerImpl, changed)
		
	}
	
}
