/*
 * Replays either FeedbackSheet or Stepper from stored arguments when invoked with a Composer. The
 * two secondary constructors set classId to 0 or 1 and pack their differing arguments into the
 * shared first, second and third slots, which invoke casts back before the call. Both paths set
 * the lowest bit of the stored flags and pass the result last.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import java.io.Serializable

/**
 * third is typed Serializable because it must hold either an ArrayList or a String, both of which
 * implement it.
 */
internal class FeedbackStepperLambda(
    private val classId: Int,
    private val palette: Palette,
    private val first: Any,
    private val second: Any,
    private val third: Serializable,
    private val callback: Function<*>,
    private val action: () -> Unit,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val flags: Int,
) : (Composer, Int) -> Unit {

    /**
     * FeedbackSheet form under classId 0: index, verse and list fill first, second and third.
     */
    constructor(
        palette: Palette,
        index: QuranIndex,
        verse: Verse,
        list: ArrayList<*>,
        callback: Function2<*, *, *>,
        action: () -> Unit,
        flag: Boolean,
        flag2: Boolean,
        flags: Int,
    ) : this(
        0,
        palette,
        index,
        verse,
        list,
        callback,
        action,
        flag,
        flag2,
        flags
    )

    /**
     * Stepper form: action is taken before callback here but forwarded in the primary's order, so
     * each still lands in its own field.
     */
    constructor(
        palette: Palette,
        first: String,
        second: String,
        third: String,
        flag: Boolean,
        flag2: Boolean,
        action: () -> Unit,
        callback: () -> Unit,
        flags: Int,
    ) : this(
        1,
        palette,
        first,
        second,
        third,
        callback,
        action,
        flag,
        flag2,
        flags
    )

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                // Casting to ArrayList<Unit?> checks only that third is an ArrayList; element
                // types are not verified by the cast.
                FeedbackSheet(
                    palette,
                    first as QuranIndex,
                    second as Verse,
                    third as ArrayList<Unit?>,
                    callback as (Any?, Any?) -> Unit,
                    action,
                    flag,
                    flag2,
                    composer,
                    updateChangedFlags
                )
            }

            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Stepper(
                    palette,
                    first as String,
                    second as String,
                    third as String,
                    flag,
                    flag2,
                    action,
                    callback as () -> Unit,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
