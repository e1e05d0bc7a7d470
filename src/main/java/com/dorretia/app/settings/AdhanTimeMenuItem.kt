/*
 * Turns a settings route into a value picker for one time config by setting pickState to a Pick.
 * Each Pick holds a label, the route key, a list of choices, the config's current value and a
 * callback. The callback stores the chosen value into the config under id through
 * Storage.updateTime and then calls ask(id), so ask runs only after that update has been issued.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num

/** for time page one cfg's value pickers: opens the picker for the field named by [route] */
internal fun AdhanTimeMenuItem(
    route: String,
    cfg: TimeCfg,
    id: String,
    context: Context,
    ask: (String) -> Unit,
    pickState: MutableState<Pick?>,
) {
    // An unmatched route assigns nothing, so any earlier pick stays in pickState. Only spkRepeat
    // builds its own labels: a choice of 0 or less gets the single-time label, while a choice of 5
    // is shown through Lf with num(5). The night and silentMin pickers use their own minute lists,
    // NIGHT_MINUTES and SILENT_MINUTES, instead of MINUTES.
    when (route) {
        "spkBefore" -> pickState.value = Pick(
            L("یادآوری"), "spkBefore", timePageMins(Adhan.MINUTES), cfg.spkBefore,
        ) { v ->
            Storage.updateTime(context, id) { c -> c.copy(spkBefore = v) }; ask(id)
        }

        "before" -> pickState.value = Pick(
            L("چند دقیقه پیش"), "before", timePageMins(Adhan.MINUTES), cfg.before,
        ) { v -> Storage.updateTime(context, id) { c -> c.copy(before = v) }; ask(id) }

        "after" -> pickState.value = Pick(
            L("چند دقیقه پس"), "after", timePageMins(Adhan.MINUTES), cfg.after,
        ) { v -> Storage.updateTime(context, id) { c -> c.copy(after = v) }; ask(id) }

        "night" -> pickState.value = Pick(
            L("چند دقیقه پیش از اذان صبح"), "night",
            timePageMins(Adhan.NIGHT_MINUTES), cfg.night,
        ) { v -> Storage.updateTime(context, id) { c -> c.copy(night = v) }; ask(id) }

        "silentMin" -> pickState.value = Pick(
            L("مدت سکوت"), "silentMin", timePageMins(Adhan.SILENT_MINUTES), cfg.silentMin,
        ) { v -> Storage.updateTime(context, id) { c -> c.copy(silentMin = v) }; ask(id) }

        "spkRepeat" -> pickState.value = Pick(
            L("دوره تکرار"), "spkRepeat", Adhan.REPEAT.map { m ->
                m to if (m <= 0) L("فقط یک بار") else Lf("هر {0} دقیقه یک بار", num(m))
            }, cfg.spkRepeat,
        ) { v -> Storage.updateTime(context, id) { c -> c.copy(spkRepeat = v) }; ask(id) }

        "quranBefore" -> pickState.value = Pick(
            L("چند دقیقه پیش"), "quranBefore", timePageMins(Adhan.MINUTES), cfg.quranBefore,
        ) { v ->
            Storage.updateTime(context, id) { c -> c.copy(quranBefore = v) }; ask(id)
        }
    }
}
