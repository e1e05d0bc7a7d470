/*
 * Turns a new value for one TimeCfg field into an updated copy of the captured cfg and hands it to
 * timePageSet, with kind choosing the field. The value is cast to Int or Boolean to match that
 * field, so callers must pass the matching type; a null or mismatched value makes the cast throw.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg

class TimeCfgLambda(
    val cfg: TimeCfg,
    val id: String,
    val st: MutableState<AdhanSettings>,
    val c: Context,
    val ask: (TimeCfg) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Any kind outside 0 to 10 falls to repeatOn; for example, kind 11 casts its value to
        // Boolean and sets repeatOn.
        when (kind) {
            0 -> timePageSet(id, st, c, ask, cfg.copy(volume = it as Int))
            1 -> timePageSet(id, st, c, ask, cfg.copy(preOn = it as Boolean))
            2 -> timePageSet(id, st, c, ask, cfg.copy(afterOn = it as Boolean))
            3 -> timePageSet(id, st, c, ask, cfg.copy(iqamaOn = it as Boolean))
            4 -> timePageSet(id, st, c, ask, cfg.copy(silentOn = it as Boolean))
            5 -> timePageSet(id, st, c, ask, cfg.copy(vibrate = it as Boolean))
            6 -> timePageSet(id, st, c, ask, cfg.copy(fadeIn = it as Boolean))
            7 -> timePageSet(id, st, c, ask, cfg.copy(limitSec = it as Int))
            8 -> timePageSet(id, st, c, ask, cfg.copy(fixedOn = it as Boolean))
            9 -> timePageSet(id, st, c, ask, cfg.copy(duaOn = it as Boolean))
            10 -> timePageSet(id, st, c, ask, cfg.copy(duaVolume = it as Int))
            else -> timePageSet(id, st, c, ask, cfg.copy(repeatOn = it as Boolean))
        }
    }
}
