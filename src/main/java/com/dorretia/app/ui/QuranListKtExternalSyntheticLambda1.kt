/*
 * Holds the arguments of one composable call so the call can be replayed later with the same
 * values when the runtime invokes this object with a composer. Each constructor fixes a class id
 * and fills four untyped slots, a function slot and the changed flags. invoke then switches on the
 * id and casts every slot back to the parameter type its branch expects. Slot order differs
 * between branches, so a constructor and its branch must agree on which slot carries which
 * argument.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.contacts.Round
import com.dorretia.app.data.Load
import com.dorretia.app.home.City
import com.dorretia.app.home.CitySheet
import com.dorretia.app.home.HomeModel
import com.dorretia.app.home.Places
import com.dorretia.app.home.VotdCard
import com.dorretia.app.home.Ymd
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.ui.theme.Palette
import kotlin.Pick
import kotlin.io.QuranList
import kotlin.text.ReciterPicker

/**
 * Recompose callback shared by several composables; [classId] selects which one is re-invoked
 * with the captured arguments.
 */
class QuranListKtExternalSyntheticLambda1 : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 to 4 have their own branches. Every other value, including the 5 set by the Load
     * constructor, falls through to the ReciterPicker branch.
     */
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val function: Function<*>?
    val changedFlags: Int

    /**
     * The string goes into second and the vector into third, which is the order the Round branch
     * reads them back.
     */
    constructor(palette: Palette?, vector: ImageVector?, s: String?, modifier: Modifier?, function: Function0<*>?, i: Int) {
        classId = 1
        first = palette
        third = vector
        second = s
        fourth = modifier
        this.function = function
        changedFlags = i
    }

    constructor(palette: Palette?, load: Load?, integer: Int?, function: Function0<*>?, function1: Function1<*, *>?, i: Int) {
        classId = 5
        first = palette
        second = load
        third = integer
        this.function = function
        fourth = function1
        changedFlags = i
    }

    /**
     * The palette goes into second and the index into first, the reverse of the other
     * constructors, and the VotdCard branch reads them back that way.
     */
    constructor(palette: Palette?, index: QuranIndex?, model: HomeModel?, ymd: Ymd?, function: Function2<*, *, *>?, i: Int) {
        classId = 3
        second = palette
        first = index
        third = model
        fourth = ymd
        this.function = function
        changedFlags = i
    }

    /**
     * This general form serves ids with no typed constructor, such as 0, 2 and 4. The id comes
     * last, and the slot values must fit that id's branch, or the casts in invoke throw
     * ClassCastException.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, function: Function<*>?, i: Int, i1: Int) {
        classId = i1
        first = o
        second = o1
        third = o2
        fourth = o3
        this.function = function
        changedFlags = i
    }

    /**
     * The second argument is never read; only the stored changedFlags feed the replayed call.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                // OR with 1 sets the lowest bit, which Compose treats as a forced recomposition,
                // before updateChangedFlags adjusts the rest. For example, stored flags 6 are
                // passed on as updateChangedFlags(7). Every branch repeats this step.
                val flags = updateChangedFlags(changedFlags or 1)
                QuranList(first as QuranIndex, second as String, third as Shelf, fourth as (Any?) -> Unit,
                    function as (Any?) -> Unit, composer as Composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                Round(first as Palette, third as ImageVector, second as String, fourth as Modifier,
                    function as () -> Unit, composer as Composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                CitySheet(first as Palette, second as Places, third as City, fourth as (Any?) -> Unit,
                    function as () -> Unit, composer as Composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                VotdCard(second as Palette, first as QuranIndex, third as HomeModel, fourth as Ymd,
                    function as (Any?, Any?) -> Unit, composer as Composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                Pick(first as Palette, second as String, third as String, fourth as String,
                    function as () -> Unit, composer as Composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                ReciterPicker(first as Palette, second as Load, third as Int?, function as () -> Unit,
                    fourth as (Any?) -> Unit, composer as Composer, flags)
            }
        }
        return Unit
    }
}
