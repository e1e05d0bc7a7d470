/*
 * Renders the body of one settings section for a single prayer time, and classId picks which
 * section it is. Each branch first draws a Main row from that section's on-flag in cfg, its day
 * set from cfg.daysOf(key), a days handler and a toggle handler. The detail rows below it appear
 * only while that flag is true. Every click handler is a small lambda object created under
 * remember, which shares the daysOf, st and pick states and is told apart by an integer code.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.reader.VerseInfoLambda2
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.num

// Body of one section on a prayer time's settings page; classId picks the section
// (0 speaker, 1 reminder before, 2 reminder after, otherwise Quran playback).
class AdhanTimeSection(
    private val palette: Palette,
    private val id: String,
    private val cfg: TimeCfg,
    private val context: Context,
    private val ask: (Any?) -> Unit,
    private val name: String,
    private val go: (Any?) -> Unit,
    private val daysOf: MutableState<Any?>,
    private val st: MutableState<Any?>,
    private val pick: MutableState<Any?>,
    private val classId: Int,
) {
    /**
     * Declared as a ColumnScope extension, so the rows stack inside the caller's Column and must
     * be invoked from within one.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Only 0, 1 and 2 are matched explicitly; any other value, such as 3 or -1, renders the
        // Quran branch.
        when (classId) {
            // Unlike the other branches, this one passes id rather than name to its handlers and
            // to go.
            0 -> {
                // ── SpeakerSection ──
                Main(palette, Ascii.L("هشدار کامل گوینده"), cfg.spkOn, "t:spkOn",
                    cfg.daysOf("spk"),
                    remember { DevicesPageLambda1(daysOf, 1) },
                    remember(context, ask, id, cfg) { TimePage2Lambda4(cfg, id, st, context, ask, 8) })
                // Leaving these rows out of composition when spkOn is false also drops their
                // remembered handlers, which are rebuilt once the flag turns true again.
                if (cfg.spkOn) {
                    Div(palette, false)
                    // TimePage6Lambda4 serves every minute row, and its last argument tells them
                    // apart: 0 here, 5 for repeat, 1 before, 2 after and 6 for Quran.
                    Item(palette, Ascii.L("یادآوری"), "t:spkBefore", body = Ascii.Lf("{0} دقیقه پیش از {1}", num(cfg.spkBefore), name), onClick = remember(cfg, context, ask, id) { TimePage6Lambda4(cfg, id, st, context, ask, pick, 0) })
                    Div(palette, false)
                    // A spkRepeat of 0 or below shows the fixed label instead of an interval,
                    // while a value of 15 is formatted into the per-interval text.
                    Item(palette, Ascii.L("دوره تکرار"), "t:spkRepeat", body = if (cfg.spkRepeat <= 0) Ascii.L("فقط یک بار") else Ascii.Lf("هر {0} دقیقه یک بار", num(cfg.spkRepeat)), onClick = remember(cfg, context, ask, id) { TimePage6Lambda4(cfg, id, st, context, ask, pick, 5) })
                    Div(palette, false)
                    Sw(palette, Ascii.L("هشدار مختصر گوینده"), cfg.spkShort, "t:spkShort", remember(context, ask, id, cfg) { TimePage2Lambda4(cfg, id, st, context, ask, 9) })
                    Div(palette, false)
                    // A null speaker falls back to a fixed label, and the click sends code 22 with
                    // id through go.
                    Item(palette, Ascii.L("گوینده"), "t:speaker", body = cfg.speaker?.name ?: Ascii.L("گفتار گوشی"), onClick = remember(go, id) { VerseInfoLambda2(22, id, go) })
                    Div(palette, false)
                    // Uses toggle code 10; codes 8, 9, 1, 2 and 11 mark the other toggles.
                    Volume(palette, Ascii.L("بلندی صدای گوینده هشدار"), cfg.spkVolume, "t:spkVolume", remember(context, ask, id, cfg) { TimePage2Lambda4(cfg, id, st, context, ask, 10) })
                }
            }
            // This branch and the next mirror each other, differing only in the day key, the days
            // code (24/25), the toggle code (1/2) and the sound code (16/17).
            1 -> {
                // ── BeforeSection ──
                Main(palette, Ascii.Lf("پخش یادآور پیش از {0}", id), cfg.beforeOn, "t:beforeOn",
                    cfg.daysOf("before"),
                    remember { com.dorretia.app.remind.SetStateValueAction(daysOf, 24) },
                    remember(context, ask, name, cfg) { TimePage2Lambda4(cfg, name, st, context, ask, 1) })
                if (cfg.beforeOn) {
                    Div(palette, false)
                    Item(palette, Ascii.L("چند دقیقه پیش"), "t:before", body = Ascii.Lf("{0} دقیقه", num(cfg.before)), onClick = remember(cfg, context, ask, name) { TimePage6Lambda4(cfg, name, st, context, ask, pick, 1) })
                    Div(palette, false)
                    Item(palette, Ascii.L("صوت یادآور"), "t:beforeSound", body = cfg.beforeSound?.name ?: Ascii.L("صدای اعلان گوشی"),
                        onClick = remember(go, name) { VerseInfoLambda2(16, name, go) })
                }
            }
            // The title is formatted with id, while the handlers are keyed and built with name.
            2 -> {
                Main(palette, Ascii.Lf("پخش یادآور پس از {0}", id), cfg.afterOn, "t:afterOn",
                    cfg.daysOf("after"),
                    remember { com.dorretia.app.remind.SetStateValueAction(daysOf, 25) },
                    remember(context, ask, name, cfg) { TimePage2Lambda4(cfg, name, st, context, ask, 2) })
                if (cfg.afterOn) {
                    Div(palette, false)
                    Item(palette, Ascii.L("چند دقیقه پس"), "t:after", body = Ascii.Lf("{0} دقیقه", num(cfg.after)), onClick = remember(cfg, context, ask, name) { TimePage6Lambda4(cfg, name, st, context, ask, pick, 2) })
                    Div(palette, false)
                    Item(palette, Ascii.L("صوت یادآور"), "t:afterSound", body = cfg.afterSound?.name ?: Ascii.L("صدای اعلان گوشی"),
                        onClick = remember(go, name) { VerseInfoLambda2(17, name, go) })
                }
            }
            else -> {
                // ── QuranSection ──
                Main(palette, Ascii.Lf("پخش قرآن پیش از {0}", id), cfg.quranOn, "t:quranOn",
                    cfg.daysOf("quran"),
                    remember { DevicesPageLambda1(daysOf, 2) },
                    remember(context, ask, name, cfg) { TimePage2Lambda4(cfg, name, st, context, ask, 11) })
                // When qari is null, the row shows a fixed prompt label, and clicking it sends
                // code 23 through go.
                if (cfg.quranOn) {
                    Div(palette, false)
                    Item(palette, Ascii.L("قاری"), "t:qari", body = cfg.qari?.name ?: Ascii.L("برگزینید"),
                        onClick = remember(go, name) { VerseInfoLambda2(23, name, go) })
                    Div(palette, false)
                    // Remembered with cfg as a key, so replacing cfg rebuilds this handler against
                    // the new value.
                    Item(palette, Ascii.L("چند دقیقه پیش"), "t:quranBefore", body = Ascii.Lf("{0} دقیقه", num(cfg.quranBefore)), onClick = remember(cfg, context, ask, name) { TimePage6Lambda4(cfg, name, st, context, ask, pick, 6) })
                }
            }
        }
    }
}
