/*
 * Renders the silent-mode section for one time entry: a main row with the silentOn switch and its
 * configured days, and, only while silentOn is true, a duration row and possibly a permission row.
 * Click and toggle handlers are remembered in the composer, so they are rebuilt only when their
 * captured inputs change. Edits go through TimeCfgLambda and TimeSetterLambda into timePageSet.
 * Day and minute editing are started by writing daysOf or pick, which is state shared with the
 * caller. The section must be invoked inside a composition as ColumnScope content.
 */
package com.dorretia.app.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.ui.theme.Palette

/**
 * Every constructor value is captured by the handlers below. daysOf and pick are only written
 * here, so whoever created them decides when the days editor or the minute picker appears.
 */
class SilentSectionContent(
    val pal: Palette,
    val cfg: TimeCfg,
    val c: Context,
    val ask: (TimeCfg) -> Unit,
    val id: String,
    val canFull: Boolean,
    val daysOf: MutableState<Boolean>,
    val st: MutableState<AdhanSettings>,
    val pick: MutableState<Pair<Int, (Any?) -> Unit>?>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        `$this$Section`: ColumnScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // When the changed flags masked with 0x11 equal 16 and the composer allows skipping, the
        // whole body is skipped, so an unchanged section redraws nothing.
        if (`$changed` and 0x11 == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            val t = L("حالت سکوت خودکار")
            val days = cfg.daysOf("silent")
            `$composer`.startReplaceGroup(-1413548871)
            // openDays has no keys, so it is created on the first composition and reused after
            // that; calling it only sets daysOf to true.
            var g = `$composer`.rememberedValue()
            if (g == Composer.Empty) {
                g = { daysOf.value = true }
                `$composer`.updateRememberedValue(g)
            }
            @Suppress("UNCHECKED_CAST")
            val openDays = g as () -> Unit
            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(-1413548124)
            // Non-short-circuit "or" so every changed() call records its slot
            val c1 = `$composer`.changedInstance(c) or `$composer`.changed(ask) or
                `$composer`.changed(id) or `$composer`.changedInstance(cfg)
            // The toggle is rebuilt whenever c, ask, id or cfg differs from the last composition.
            // TimeCfgLambda copies the cfg it captured, so a stale cfg would write old field
            // values back.
            var g1 = `$composer`.rememberedValue()
            if (c1 || g1 == Composer.Empty) {
                // Kind 4 makes the toggle replace silentOn; for example, a switch turned on passes
                // true, and timePageSet receives cfg.copy(silentOn = true).
                val value_2 = TimeCfgLambda(
                    cfg,
                    id,
                    st,
                    c,
                    ask,
                    4
                )
                `$composer`.updateRememberedValue(value_2)
                g1 = value_2
            }
            @Suppress("UNCHECKED_CAST")
            val toggle = g1 as (Any?) -> Unit
            `$composer`.endReplaceGroup()
            Main(
                pal,
                t,
                cfg.silentOn,
                "t:silentOn",
                days,
                openDays,
                toggle,
                `$composer`,
                199680
            )
            // The duration and permission rows exist only while silent mode is on, and turning it
            // off removes them from the tree.
            if (cfg.silentOn) {
                Div(pal, false, `$composer`, 48, 0)
                var t2 = L("مدت سکوت")
                // num(cfg.silentMin) fills the {0} placeholder of the minutes label.
                var v1 = Lf(
                    "{0} دقیقه",
                    num(cfg.silentMin)
                )
                `$composer`.startReplaceGroup(-1413541261)
                var c2 = `$composer`.changedInstance(cfg) or `$composer`.changedInstance(c) or
                    `$composer`.changed(ask) or `$composer`.changed(id)
                var g2 = `$composer`.rememberedValue()
                // cfg is a key here because the picker's starting value is cfg.silentMin. The
                // setter itself rereads the stored cfg by id when a value is picked.
                if (c2 || g2 == Composer.Empty) {
                    // Opens the minutes picker for the silent duration
                    g2 = { pick.value = cfg.silentMin to TimeSetterLambda(id, st, c, ask, 5) }
                    `$composer`.updateRememberedValue(g2)
                }
                @Suppress("UNCHECKED_CAST")
                val openPick = g2 as () -> Unit
                `$composer`.endReplaceGroup()
                Item(
                    pal,
                    t2,
                    "t:silentMin",
                    null,
                    0L,
                    v1,
                    null,
                    0L,
                    0L,
                    null,
                    openPick,
                    `$composer`,
                    384,
                    0,
                    984
                )
                // When canFull is false, an extra row says the phone will vibrate instead of going
                // silent and offers a button to grant Do Not Disturb access.
                if (!canFull) {
                    Div(pal, false, `$composer`, 48, 0)
                    t2 = L("دسترسی «مزاحم نشوید»")
                    v1 = L("بی این دسترسی، گوشی به\u200cجای بی\u200cصدا لرزشی می\u200cشود")
                    val s2 = L("اجازه دادن")
                    `$composer`.startReplaceGroup(-1413526559)
                    c2 = `$composer`.changedInstance(c)
                    var g3 = `$composer`.rememberedValue()
                    // Only c is a key because the handler uses nothing else.
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when c is not an Activity
                    // context, where Android would otherwise throw.
                    if (c2 || g3 == Composer.Empty) {
                        // Opens the system screen for Do Not Disturb access
                        g3 = {
                            c.startActivity(
                                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                        `$composer`.updateRememberedValue(g3)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val askDnd = g3 as () -> Unit
                    `$composer`.endReplaceGroup()
                    Item(
                        pal,
                        t2,
                        "t:dnd",
                        null,
                        0L,
                        s2,
                        v1,
                        pal.ac,
                        0L,
                        null,
                        askDnd,
                        `$composer`,
                        384,
                        0,
                        792
                    )
                }
            }
        }
    }
}
