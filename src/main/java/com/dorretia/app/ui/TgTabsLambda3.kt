/*
 * Wraps a call to one of three composables as a (Composer, Int) function. The constructor overload
 * picks the composable, and its arguments are captured in a closure. invoke then runs that closure
 * with the composer it is given.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.settings.Main
import com.dorretia.app.ui.theme.Palette

import okio.AsyncTimeout

// Restarts one of three composables with its captured arguments.
class TgTabsLambda3 private constructor(private val content: (Composer) -> Unit) : Function2<Composer, Int, Unit> {

    /**
     * Bit 0 is set in changed before updateChangedFlags, so the call runs as a forced
     * recomposition and does not skip.
     */
    constructor(items: ArrayList<*>, selected: Int, onSelect: (Int) -> Unit, extraItems: ArrayList<*>, state: PagerState?, fill: Boolean, modifier: Modifier, changed: Int) :
        this({ composer -> TgTabs(items, selected, onSelect, extraItems, state, fill, modifier, composer, updateChangedFlags(changed or 1)) })

    /**
     * defaults is passed through unchanged, after the adjusted changed flags.
     */
    constructor(palette: Palette, icon: ImageVector, text: String, subText: String, flag: Boolean, onClick: () -> Unit, changed: Int, defaults: Int) :
        this({ composer -> AsyncTimeout.Fab(palette, icon, text, subText, flag, onClick, composer, updateChangedFlags(changed or 1), defaults) })

    constructor(palette: Palette, text: String, flag: Boolean, subText: String, index: Int, onClick: () -> Unit, onChange: (Int) -> Unit, changed: Int) :
        this({ composer -> Main(palette, text, flag, subText, index, onClick, onChange, composer, updateChangedFlags(changed or 1)) })

    /**
     * The incoming changed value is ignored, and the flags captured at construction are used
     * instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        content(composer)
    }
}
