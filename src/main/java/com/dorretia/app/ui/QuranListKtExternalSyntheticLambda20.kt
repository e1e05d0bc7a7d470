/*
 * Replays one of five composables, each taking a Boolean among its arguments, with the values
 * captured at construction. The constructors set the id, three untyped slots, a Boolean flag, an
 * extra slot and a function. invoke casts them back per branch and passes the flag in the position
 * each composable expects it.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.calendar.Arrow
import com.dorretia.app.home.Phase
import com.dorretia.app.home.PhaseCell
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.quran.QuranIndex.Lang
import com.dorretia.app.reader.RepeatSheet
import com.dorretia.app.reader.StepIcon
import com.dorretia.app.ui.theme.Palette
import kotlin.io.Header

/**
 * Recompose callback shared by several composables; [classId] selects which one is re-invoked
 * with the captured arguments.
 */
class QuranListKtExternalSyntheticLambda20 : Function2<Any?, Any?, Any?> {
    /**
     * Id 0 is Header, 1 is Arrow, 2 is PhaseCell and 3 is StepIcon. Any other id, including the 4
     * set by the list constructor, goes to RepeatSheet.
     */
    val classId: Int
    val first: Any?
    val flag: Boolean
    val second: Any?
    val third: Any?
    val fourth: Any?
    val function: Function<*>?
    val changedFlags: Int

    /**
     * Here fourth holds the first callback and function holds the second, and Header receives them
     * in that order.
     */
    constructor(lang: Lang?, z: Boolean, order: Order?, place: Place?, function: Function1<*, *>?,
                function1: Function1<*, *>?, i: Int) {
        classId = 0
        first = lang
        flag = z
        second = order
        third = place
        fourth = function
        this.function = function1
        changedFlags = i
    }

    /**
     * This constructor is shared by ids 1 to 3, which all take a palette, three values, the flag
     * and a no-argument action. The id comes last, and the slot types must fit the chosen branch.
     */
    constructor(palette: Palette?, o: Any?, o1: Any?, o2: Any?, z: Boolean, function: Function0<*>?, i: Int, i1: Int) {
        classId = i1
        first = palette
        second = o
        third = o1
        fourth = o2
        flag = z
        this.function = function
        changedFlags = i
    }

    constructor(palette: Palette?, list: ArrayList<*>?, s: String?, z: Boolean, function: Function4<*, *, *, *, *>?,
                function1: Function0<*>?, i: Int) {
        classId = 4
        first = palette
        second = list
        third = s
        flag = z
        fourth = function
        this.function = function1
        changedFlags = i
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                // Setting bit 0 forces the replayed call to recompose; for example, stored flags 4
                // become updateChangedFlags(5). The second argument of invoke is ignored here as
                // in every branch.
                val flags = updateChangedFlags(changedFlags or 1)
                Header(first as Lang, flag, second as Order, third as Place, fourth as (Any?) -> Unit,
                    function as (Any?) -> Unit, composer as Composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                Arrow(first as Palette, second as String, third as String, fourth as String, flag,
                    function as () -> Unit, composer as Composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                // The fourth slot is cast to a nullable Boolean, so a captured null reaches
                // PhaseCell as null instead of failing the cast.
                PhaseCell(first as Palette, second as Phase, third as Modifier, fourth as Boolean?, flag,
                    function as () -> Unit, composer as Composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                StepIcon(first as Palette, second as ImageVector, third as String, fourth as String, flag,
                    function as () -> Unit, composer as Composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                RepeatSheet(first as Palette, second as ArrayList<*>, third as String, flag,
                    fourth as (Any?, Any?, Any?, Any?) -> Unit, function as () -> Unit, composer as Composer, flags)
            }
        }
        return Unit
    }
}
