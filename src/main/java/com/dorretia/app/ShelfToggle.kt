/*
 * Handles three toggles chosen by arity. Arity 0 flips a surah bookmark, rebuilds the shelf and
 * reports the change through Marks.sink. Arity 1 saves the page-flip flag, and any other arity
 * saves the screen-off flag. Marks.sink is set by shelfSync only while signed in.
 */
package com.dorretia.app

import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.Marks
import org.json.JSONObject

internal class ShelfToggle(
    private val library: Library,
    private val state: MutableState<Any?>,
    private val arity: Int,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (arity) {
            0 -> {
                val s = value as Int
                // The value that toggle returns is sent as "on", and the shelf is read again after
                // the toggle so it shows the change.
                val on = library.toggle(s)
                state.value = library.shelf(ShortDateFunction)
                Marks.sink?.invoke("/api/reader/me/surah-bookmark", JSONObject().put("s", s).put("on", on))
            }
            1 -> {
                val on = value as Boolean
                state.value = on
                library.setFlag("ayat.pageFlip", on)
            }
            else -> {
                val on = value as Boolean
                state.value = on
                // stored as the opposite: the toggle means "keep screen on"
                library.setFlag("ayat.screenOff", !on)
            }
        }
    }
}
