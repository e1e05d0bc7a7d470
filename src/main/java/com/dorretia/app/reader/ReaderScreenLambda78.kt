/*
 * Closes the verse sheet by clearing state, then starts the model's recitation, if there is one,
 * over model.keys from key with the chosen reciter and the sS and eS bounds.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.data.Load

/**
 * Starts recitation of the chosen range from the verse sheet.
 */
internal class ReaderScreenLambda78(
  private val model: ReaderModel,
  private val state: MutableState<String?>,
) : Function4<String, String, Int, Int, Unit> {
  override fun invoke(key: String, reciter: String, sS: Int, eS: Int) {
    // Close the sheet, then start playback (loading the reciters first if none is known yet).
    state.value = null
    val r = model.recitation
    if (r != null) {
      // Reciters are loaded only when no reciter is set and the list is not already Ready, so
      // repeated starts do not reload it.
      if (r.state.value.reciter == null && model._ui.value.reciters !is Load.Ready) model.loadReciters()
      r.start(model.keys, key, reciter, sS, eS)
    }
  }
}
