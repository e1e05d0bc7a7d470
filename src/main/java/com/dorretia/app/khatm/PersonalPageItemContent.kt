/*
 * Renders one group header in the personal khatm list as a clickable item. Its label reports how
 * many units of the range p are read, out of the range's size. Its click flips the shared
 * openState, depending on whether this group's index gi equals openNow.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette

/**
 * Header item of one group on the personal khatm page: shows how many units of the
 * group's range have been read and toggles the group open or closed when tapped.
 */
internal class PersonalPageItemContent(
    private val p: IntRange,
    private val pal: Palette,
    private val cur: Personal,
    private val name: String,
    private val gi: Int,
    private val openState: MutableState<Boolean>,
    private val openNow: Int,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Counts the units in p for which cur.read returns true; an empty range gives zero.
        val count = p.count { n -> cur.read(n) }
        Column(modifier = Modifier.background(pal.card, RectangleShape), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // The total is the inclusive length of p, so a range of 5..9 gives 5. The test tag
            // embeds gi so that each group header can be told apart.
            KItem(pal, name, "kpg:$gi", Lf("{0} از {1}", num(count), num(p.last - p.first + 1)),
                onClick = remember(openState, openNow, gi) {
                    { if (openNow == gi) openState.value = false
                        else {
                            // This branch runs when another group, or none, is open. The lambda is
                            // remembered per openState, openNow and gi, so it is rebuilt once the
                            // open group changes.
                            openState.value = true
                        } }
                })
        }
    }
}
