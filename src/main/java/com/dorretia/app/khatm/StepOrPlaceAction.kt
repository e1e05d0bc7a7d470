/*
 * Implements two unrelated click callbacks as one Function0, chosen by which constructor ran. Each
 * constructor sets kind and stores its arguments in the untyped fields target and source. invoke
 * reads kind and casts those fields back to the types that constructor stored.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.Placed
import com.dorretia.app.reader.Word

/**
 * Click action with two uses: kind 0 steps a value by [first] within 1..[second],
 * kind 1 hands a [Placed] word to the reader's handler.
 */
class StepOrPlaceAction : Function0<Any> {
    val kind: Int
    val first: Int
    val second: Int
    val target: Any
    val source: Any

    constructor(sign: Int, max: Int, set: MutableState<(Int) -> Unit>, cur: MutableState<Int>) {
        kind = 0
        first = sign
        second = max
        target = set
        source = cur
    }

    constructor(handler: (Placed) -> Unit, first: Int, second: Int, word: Word) {
        kind = 1
        target = handler
        this.first = first
        this.second = second
        source = word
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val set = target as MutableState<(Int) -> Unit>
                @Suppress("UNCHECKED_CAST")
                val cur = source as MutableState<Int>
                // For example, with first = -1, second = 30 and cur = 1, the sum is 0 and is
                // clamped to 1. The result goes only to the callback held in set; cur itself is
                // never written here.
                set.value(cur.value.plus(first).coerceIn(1, second))
                return true
            }
            else -> {
                // Every kind other than 0 lands here, so these casts assume the second constructor
                // was used.
                val placed = Placed(first, second, source as Word)
                (target as (Placed) -> Unit).invoke(placed)
                return Unit
            }
        }
    }
}
