/*
 * Packs the arguments for either CheckRow or VerseBar into one (Composer, Int) function, keeping
 * them in shared untyped fields. Each public constructor fixes classId, and invoke casts the
 * fields back to the types that constructor took, so what a field means depends entirely on
 * classId.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.VerseBar

class VerseMoreLambda15 private constructor(
    val classId: Int,
    val palette: Palette,
    val first: Any,
    val second: Any,
    val flag1: Boolean,
    val flag2: Boolean,
    val function: Any,
    val flags: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * This constructor sets classId to 1. verse and state go to first and second, hidden and
     * isLast go to flag1 and flag2, and onChanged goes to function, in the same order VerseBar
     * takes them.
     */
    constructor(
        palette: Palette,
        verse: Verse,
        state: MarksState,
        hidden: Boolean,
        isLast: Boolean,
        onChanged: Function1<MarksState, Unit>,
        flags: Int,
    ) : this(1, palette, verse, state, hidden, isLast, onChanged, flags)

    /**
     * This constructor sets classId to 0 and swaps the order: label is stored in second, so invoke
     * can hand icon, selected, partial and label back to CheckRow in its own order.
     */
    constructor(
        palette: Palette,
        icon: String,
        selected: Boolean,
        partial: Boolean,
        label: String,
        onClick: Function0<Unit>,
        flags: Int,
    ) : this(0, palette, icon, label, selected, partial, onClick, flags)

    override fun invoke(composer: Composer, changed: Int) {
        // Only the public constructors can create an instance, so classId is always 0 or 1 and the
        // else branch is the VerseBar case. Bit 0 of flags is set before the call.
        when (classId) {
            0 -> CheckRow(
                palette, first as String, flag1, flag2, second as String,
                function as Function0<Unit>, composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(flags or 1),
            )

            else -> VerseBar(
                palette, first as Verse, second as MarksState, flag1, flag2,
                function as Function1<MarksState, Unit>, composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(flags or 1),
            )
        }
    }
}
