/*
 * Draws one of four settings sections for a single time's configuration, chosen by `section`. Each
 * section opens with a `Main` row that shows an on/off flag and the days from `cfg.daysOf(key)`,
 * and its detail rows appear only while that flag is true. Nothing here changes the config
 * directly. Toggles run inside `ask` and write an `id` plus edited-copy pair into `stState`.
 * Numeric rows put a key plus current-config pair into `pickState`. Day rows put the section key
 * into `daysOfState`. Sound and reciter rows call `go` with a route string built from `id`, so
 * whoever owns those states and `go` applies the change.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette

/**
 * All fields are `val`, so every row shows the values `cfg` held when this object was built; edits
 * reach the outside only through the three `MutableState` fields or `go`.
 */
class TimeSectionContent(
    val pal: Palette,
    val cfg: TimeCfg,
    val c: Context,
    val ask: (() -> Unit) -> Unit,
    val id: String,
    val name: String,
    val go: (String) -> Unit,
    val daysOfState: MutableState<String?>,
    val stState: MutableState<Pair<String, TimeCfg>?>,
    val pickState: MutableState<Pair<String, TimeCfg>?>,
    // 0: speaker alert, 1: reminder before, 2: reminder after, anything else: Quran before
    val section: Int = 0,
) {
    /**
     * Picks the branch by `section`, and any value other than 0, 1 or 2 falls to the Quran branch,
     * e.g. `section = 7` shows the Quran rows.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // These locals shadow the properties of the same names; the lambdas below capture them,
        // and since every property is a `val` the result matches reading the properties directly.
        val cfg = cfg
        val ask = ask
        val id = id
        val go = go
        val daysOfState = daysOfState
        val stState = stState
        val pickState = pickState
        when (section) {
                    0 -> {
                        // The toggle lambda does nothing by itself; it passes `ask` a block that,
                        // when run, sets `stState` to `id` paired with `cfg.copy(spkOn = v)`, so
                        // every other field keeps its value from this snapshot.
                        Main(
                            pal,
                            L("هشدار کامل گوینده"),
                            cfg.spkOn,
                            "t:spkOn",
                            cfg.daysOf("spk"),
                            { daysOfState.value = "spk" },
                            { v -> ask { stState.value = id to cfg.copy(spkOn = v) } },
                        )
                        // Turning the flag off only hides these rows; the copy above leaves
                        // `spkBefore`, `spkRepeat` and the rest as they were.
                        if (cfg.spkOn) {
                            Div(pal, false)
                            // The picker gets both the key naming the field and the whole `cfg`,
                            // so it knows which value to edit and what to start from.
                            Item(
                                pal,
                                L("یادآوری"),
                                "t:spkBefore",
                                value = Lf("{0} دقیقه پیش از {1}", num(cfg.spkBefore), name),
                                onClick =
                                    { pickState.value = "t:spkBefore" to cfg },
                            )
                            Div(pal, false)
                            // A repeat of zero or less takes the first label, e.g. 0 or -5, while
                            // 10 goes to the formatted label with 10 filled in.
                            val repeatV = cfg.spkRepeat
                            Item(
                                pal,
                                L("دوره تکرار"),
                                "t:spkRepeat",
                                value = if (repeatV <= 0) L("فقط یک بار") else Lf("هر {0} دقیقه یک بار", num(repeatV)),
                                onClick = { pickState.value = "t:spkRepeat" to cfg },
                            )
                            Div(pal, false)
                            // This switch edits `spkShort` through the same `ask` and `stState`
                            // path as the main toggle.
                            Sw(
                                pal,
                                L("هشدار مختصر گوینده"),
                                cfg.spkShort,
                                "t:spkShort",
                                { v -> ask { stState.value = id to cfg.copy(spkShort = v) } },
                            )
                            Div(pal, false)
                            // A null `speaker` shows the fallback label; the route carries the
                            // field name, e.g. `id` "fajr" gives "snd:fajr:speaker".
                            Item(
                                pal,
                                L("گوینده"),
                                "t:speaker",
                                value = cfg.speaker?.name ?: L("گفتار گوشی"),
                                onClick = { go("snd:$id:speaker") },
                            )
                            Div(pal, false)
                            // The volume value goes into `cfg.copy(spkVolume = v)` and is applied
                            // only after `ask` runs its block.
                            Volume(
                                pal,
                                L("بلندی صدای گوینده هشدار"),
                                cfg.spkVolume,
                                "t:spkVolume",
                                { v -> ask { stState.value = id to cfg.copy(spkVolume = v) } },
                            )
                        }
                    }

                    1 -> {
                        // Uses the "before" key both for `daysOf` and for `daysOfState`, so the
                        // days editor opened here works on the same key whose days this row shows.
                        Main(
                            pal,
                            Lf("پخش یادآور پیش از {0}", name),
                            cfg.beforeOn,
                            "t:beforeOn",
                            cfg.daysOf("before"),
                            { daysOfState.value = "before" },
                            { v -> ask { stState.value = id to cfg.copy(beforeOn = v) } },
                        )
                        if (cfg.beforeOn) {
                            Div(pal, false)
                            // The value is the bare minute count from `cfg.before`, without
                            // `name`, unlike the speaker section's reminder row.
                            Item(
                                pal,
                                L("چند دقیقه پیش"),
                                "t:before",
                                value = Lf("{0} دقیقه", num(cfg.before)),
                                onClick =
                                    { pickState.value = "t:before" to cfg },
                            )
                            Div(pal, false)
                            // The route names the `beforeSound` field, and a null sound shows the
                            // fallback label.
                            Item(
                                pal,
                                L("صوت یادآور"),
                                "t:beforeSound",
                                value = cfg.beforeSound?.name ?: L("صدای اعلان گوشی"),
                                onClick = { go("snd:$id:beforeSound") },
                            )
                        }
                    }

                    2 -> {
                        // Mirrors the "before" section with the "after" key, `afterOn`, `after`
                        // and `afterSound`.
                        Main(
                            pal,
                            Lf("پخش یادآور پس از {0}", name),
                            cfg.afterOn,
                            "t:afterOn",
                            cfg.daysOf("after"),
                            { daysOfState.value = "after" },
                            { v -> ask { stState.value = id to cfg.copy(afterOn = v) } },
                        )
                        if (cfg.afterOn) {
                            Div(pal, false)
                            Item(
                                pal,
                                L("چند دقیقه پس"),
                                "t:after",
                                value = Lf("{0} دقیقه", num(cfg.after)),
                                onClick =
                                    { pickState.value = "t:after" to cfg },
                            )
                            Div(pal, false)
                            Item(
                                pal,
                                L("صوت یادآور"),
                                "t:afterSound",
                                value = cfg.afterSound?.name ?: L("صدای اعلان گوشی"),
                                onClick = { go("snd:$id:afterSound") },
                            )
                        }
                    }

                    else -> {
                        // The reciter route has no "snd:" prefix and no field name, only `id`,
                        // e.g. "qari:fajr".
                        Main(
                            pal,
                            Lf("پخش قرآن پیش از {0}", name),
                            cfg.quranOn,
                            "t:quranOn",
                            cfg.daysOf("quran"),
                            { daysOfState.value = "quran" },
                            { v -> ask { stState.value = id to cfg.copy(quranOn = v) } },
                        )
                        if (cfg.quranOn) {
                            Div(pal, false)
                            // A null `qari` shows the fallback label.
                            Item(
                                pal,
                                L("قاری"),
                                "t:qari",
                                value = cfg.qari?.name ?: L("برگزینید"),
                                onClick = { go("qari:$id") },
                            )
                            Div(pal, false)
                            // `quranBefore` goes to the picker under its own key, kept apart from
                            // `before` in section 1.
                            Item(
                                pal,
                                L("چند دقیقه پیش"),
                                "t:quranBefore",
                                value = Lf("{0} دقیقه", num(cfg.quranBefore)),
                                onClick =
                                    { pickState.value = "t:quranBefore" to cfg },
                            )
                        }
                    }
        }
    }
}
