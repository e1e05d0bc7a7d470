/*
 * Holds the arguments for one of two composables, CheckRow or VerseBar, and replays that call when
 * invoked with a Composer, so the same row can be drawn again from stored values. Each secondary
 * constructor fixes classId, and invoke branches on it, casting the generic first, second and
 * callback fields back to the types that constructor accepted.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.dorretia.app.ui.theme.Palette

/**
 * Fields are typed loosely so both targets fit one shape; classId must match the types stored, or
 * the casts in invoke throw ClassCastException.
 */
internal class CheckRowVerseBarLambda(
    private val classId: Int,
    private val palette: Palette,
    private val first: Any,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val second: Any,
    private val callback: Function<*>,
    private val flags: Int,
) : (Composer, Int) -> Unit {

    /**
     * VerseBar form: the verse goes into first and the marks state into second, under classId 1.
     */
    constructor(
        palette: Palette,
        verse: Verse,
        state: MarksState,
        flag: Boolean,
        flag2: Boolean,
        callback: Function1<*, *>,
        flags: Int,
    ) : this(
        1,
        palette,
        verse,
        flag,
        flag2,
        state,
        callback,
        flags
    )

    constructor(
        palette: Palette,
        first: String,
        flag: Boolean,
        flag2: Boolean,
        second: String,
        callback: () -> Unit,
        flags: Int,
    ) : this(
        0,
        palette,
        first,
        flag,
        flag2,
        second,
        callback,
        flags
    )

    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects CheckRow; any other id, including 1 from the VerseBar constructor, falls
        // through to VerseBar.
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                CheckRow(
                    palette,
                    first as String,
                    flag,
                    flag2,
                    second as String,
                    callback as () -> Unit,
                    composer,
                    updateChangedFlags
                )
            }

            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                VerseBar(
                    palette,
                    first as Verse,
                    second as MarksState,
                    flag,
                    flag2,
                    callback as (Any?) -> Unit,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
