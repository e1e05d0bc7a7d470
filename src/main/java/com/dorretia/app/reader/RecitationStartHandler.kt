/*
 * Starts a recitation over a range of verse keys, closing the chooser first, whether or not a
 * recitation exists.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import com.dorretia.app.data.Load

internal class RecitationStartHandler<T>(
    private val model: ReaderModel,
    private val state: MutableState<T?>,
) : (Any?, Any?, Int, Int) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Int, p4: Int) {
        val from = p1 as String
        val to = p2 as String
        state.value = null
        model.recitation?.let { rec ->
            if (rec.state.value.reciter == null && model.ui.value.reciters !is Load.Ready) model.loadReciters()
            // The last two Int arguments are passed through to start unchanged.
            rec.start(model.keys, from, to, p3, p4)
        }
    }
}
