/*
 * Renders one switch row per entry of Rights.MEMBER, each on when its bit is set in cur, with a
 * divider between rows. Toggling goes through a remembered PermsRowSwitchHandler that gets the
 * scope, api, code and both state holders.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.KDiv
import kotlin.KSwitch

import kotlinx.coroutines.internal.ContextScope

class PermsRowContent(
    private val pal: Palette,
    private val cur: Int,
    private val scope: ContextScope,
    private val api: KhatmApi, private val code: String,
    private val rightsState: MutableState<Int>,
    private val msgState: MutableState<String?>,
) : (ColumnScopeInstance, ComposerImpl, Int) -> Unit {
    override fun invoke(p1: ColumnScopeInstance, p2: ComposerImpl, p3: Int) {
        // When the caller's change bits mark nothing as changed and the composer allows skipping,
        // the previous rows are kept as they are.
        if ((p3 and 0x11) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            for ((idx, i0) in Rights.MEMBER.withIndex()) {
                val label = when (i0) {
                    1 -> Ascii.L("برداشتن سهم از ختم\u200cها")
                    2 -> Ascii.L("نوشتن در تالار گفت\u200cوگو")
                    4 -> Ascii.L("دعوت دیگران")
                    else -> Ascii.L("ساختن ختم تازه")
                }
                // Every bit of i0 must be set in cur: with cur = 5, the right 4 gives 5 and 4 = 4,
                // so it is on, and the right 2 gives 0, so it is off.
                val on = (cur and i0) == i0
                val key = "kperm:$i0"
                p2.startReplaceGroup(301285542)
                // The handler captures these values, so a change in any of them builds a new one.
                val invalid = p2.changed(cur) or p2.changed(i0) or p2.changedInstance(scope) or
                        p2.changedInstance(api) or p2.changed(code)
                // Reuse the remembered toggle handler unless one of its inputs changed
                var toggle = p2.rememberedValue()
                if (invalid || toggle === Composer.Empty) {
                    toggle = PermsRowSwitchHandler(cur, i0, scope, rightsState, api, code, msgState)
                    p2.updateRememberedValue(toggle)
                }
                @Suppress("UNCHECKED_CAST")
                val onToggle = toggle as (Boolean) -> Unit
                p2.end(false)
                KSwitch(pal, label, on, key, null, false, onToggle, p2, 0, 48)
                p2.startReplaceGroup(-9874712)
                // The divider goes only between rows, so none follows the last one.
                if (idx < Rights.MEMBER.lastIndex) {
                    KDiv(0, 0, 2, p2, pal)
                }
                p2.end(false)
            }
        }
    }
}
