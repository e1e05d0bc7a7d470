/*
 * Applies a picked value to the settings held in st, with kind choosing the target. Unlike
 * TimeCfgLambda, it reads the current cfg for id from st.value at call time, so a value picked
 * after other edits keeps those edits.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg

class TimeSetterLambda(
    val id: String,
    val st: MutableState<AdhanSettings>,
    val c: Context,
    val ask: (TimeCfg) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            // Kinds 0 and 1 pass a Boolean to st.value.with(id, ...) and route to timePageSave or
            // adhanPageSet. Every other kind, including any above 7, edits one Int field through
            // timePageSet.
            0 -> timePageSave(c, ask, st, st.value.with(id, it as Boolean))
            1 -> adhanPageSet(c, ask, st, st.value.with(id, it as Boolean))
            2 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(preMin = it as Int))
            3 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(afterMin = it as Int))
            4 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(iqamaMin = it as Int))
            5 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(silentMin = it as Int))
            6 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(fixedHour = it as Int))
            7 -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(fixedMinute = it as Int))
            else -> timePageSet(id, st, c, ask, st.value.cfg(id).copy(repeatCount = it as Int))
        }
    }
}
