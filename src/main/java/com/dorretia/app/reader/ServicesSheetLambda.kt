/*
 * Replays a single ServicesSheet call from stored arguments: invoke sets the lowest bit of the
 * stored flags, passes them through updateChangedFlags, and hands everything else over unchanged,
 * so no classId or casts are needed.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

internal class ServicesSheetLambda(
    private val palette: Palette,
    private val index: QuranIndex,
    private val verse: Verse,
    private val state: MarksState,
    private val flag: Boolean,
    private val onFirst: (Any?) -> Unit,
    private val onSecond: (Any?) -> Unit,
    private val onDone: () -> Unit,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // For stored flags of 2, the value converted is 3.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
        ServicesSheet(
            palette,
            index,
            verse,
            state,
            flag,
            onFirst,
            onSecond,
            onDone,
            composer,
            updateChangedFlags
        )
    }
}
