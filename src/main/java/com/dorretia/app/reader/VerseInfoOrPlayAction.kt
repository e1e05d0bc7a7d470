/*
 * Serves as a three-argument callback with two uses. Kind 0 reads surah, ayah and InfoTab, starts
 * loading verse info and records them as a Triple. Other kinds clear the state and start
 * recitation over a list of verse keys with from and to bounds.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.data.Load

// Opens verse info (kind 0) or starts recitation of the given keys.
class VerseInfoOrPlayAction(
    @JvmField val model: ReaderModel,
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val surah = p0 as Int
                val ayah = p1 as Int
                val tab = p2 as InfoTab
                model.loadInfo(surah, ayah, false)
                state.value = Triple(surah, ayah, tab)
            }
            else -> {
                val keys = p0 as List<String>
                val from = p1 as Int
                val to = p2 as Int
                // The state is cleared before playback, even if nothing plays because the model
                // has no recitation or the list is empty.
                state.value = null
                val recitation = model.recitation
                if (recitation != null && !keys.isEmpty()) {
                    // Fetch the reciters first when none is chosen and none are loaded yet.
                    if (recitation.state.value.reciter == null && model._ui.value.reciters !is Load.Ready) {
                        model.loadReciters()
                    }
                    // The list's first and last keys are passed as endpoints together with from
                    // and to.
                    recitation.start(keys, keys.first(), keys.last(), from, to)
                }
            }
        }
    }
}
