/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * Composer. The first constructor takes adhan settings, a list, a flag and three callbacks with a
 * caller-chosen kind. The second takes reminder data and an item and fixes the kind at 3. invoke
 * casts each stored value back to the type its target expects, so the constructor used must fit
 * the kind.
 */
package com.dorretia.app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.remind.RemData
import com.dorretia.app.remind.RemItem
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.remind.Editor

/** Recomposes either the adhan card or the reminder editor, chosen by [kind]. */
class AdhanCardContent : (Composer, Int) -> Unit {
    val kind: Int
    val palette: Palette
    val data: Any?
    val content: Any?
    val flag: Boolean
    val primaryAction: () -> Unit
    val handler: Function<*>
    val secondaryAction: () -> Unit
    val changed: Int

    constructor(
        palette: Palette,
        settings: AdhanSettings,
        list: List<*>,
        flag: Boolean,
        function: () -> Unit,
        function1: Function1<*, *>,
        function2: () -> Unit,
        changed: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.palette = palette
        this.data = settings
        this.content = list
        this.flag = flag
        this.primaryAction = function
        this.handler = function1
        this.secondaryAction = function2
        this.changed = changed
    }

    constructor(
        palette: Palette,
        data: RemData,
        item: RemItem,
        flag: Boolean,
        function: () -> Unit,
        function1: () -> Unit,
        function2: Function2<*, *, *>,
        changed: Int,
    ) {
        // Editor path: kind 3 reaches the else branch of invoke. Here function2 becomes the
        // handler and function1 the secondary action.
        this.kind = 3
        this.palette = palette
        this.data = data
        this.content = item
        this.flag = flag
        this.primaryAction = function
        this.secondaryAction = function1
        this.handler = function2
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            // Kinds 0 to 2 draw the adhan card and every other kind the editor. Both get the
            // stored changed flags with bit 0 set, never the changedFlags argument.
            0, 1, 2 -> Calendars.AdhanCard(palette, data as AdhanSettings, content as List<*>, flag, primaryAction,
                handler as (AdhanSettings) -> Unit, secondaryAction, composer, updateChangedFlags(changed or 1))
            else -> Editor(palette, data as RemData, content as RemItem, flag, primaryAction, secondaryAction,
                handler as Function2<*, *, *>, composer, updateChangedFlags(changed or 1))
        }
    }
}
