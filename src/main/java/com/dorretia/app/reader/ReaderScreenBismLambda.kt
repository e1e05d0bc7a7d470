/*
 * Holds the arguments of one HostnamesKt.Bism call so Compose can run it again. invoke ignores its
 * changedFlags argument, sets the lowest bit on the captured flags and passes them back to Bism
 * together with the composer.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.ui.theme.Palette

import okhttp3.internal.HostnamesKt

class ReaderScreenBismLambda(val palette: Palette, val count: Int, val enabled: Boolean, val flags: Int, val extra: Int) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changedFlags: Int) {
		
		   // Recomposition uses the captured flags, not the ones passed in.
		   val changed = AnchoredGroupPath.updateChangedFlags(flags or 0x1)
		   
		   // The composer must be a ComposerImpl or the cast throws, and extra is passed through
		   // unchanged.
		   HostnamesKt.Bism(palette, count, enabled, composer as ComposerImpl, changed, extra)
		
	}
	
}
