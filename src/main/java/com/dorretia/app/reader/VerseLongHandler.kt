/*
 * Opens the verse menu on a long-press by storing the verse with its x position.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

class VerseLongHandler(
    private val wordLongAt: MutableState<Long>, private val vmenu: MutableState<Pair<Verse, Float>?>
) : (Verse, Float) -> Unit {
  /**
   * A gap of 300 ms skips the menu, while a gap of 500 ms opens it.
   */
  override fun invoke(v: Verse, x: Float) {
    // Skip the verse menu when a word long-press fired just before.
    if (System.currentTimeMillis() - wordLongAt.value > 400L) { vmenu.value = v to x } else Unit
  }
}
