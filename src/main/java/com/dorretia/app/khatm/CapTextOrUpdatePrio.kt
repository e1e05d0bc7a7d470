/*
 * Builds an update function in one of two modes chosen by `mode`. Mode 0 caps a string at `limit`
 * characters and feeds it to the wrapped function. Any other mode treats `limit` as a map key in a
 * RemCfg and returns a new config whose entry is replaced by the wrapped function's result.
 */
package com.dorretia.app.khatm

import com.dorretia.app.remind.RemCfg
import com.dorretia.app.remind.RemPrio

import kotlin.Pair
import kotlin.Unit

internal class CapTextOrUpdatePrio(
    private val function: Function1<Any?, Any?>,
    private val limit: Int,
    private val mode: Int,
) : Function1<Any?, Any?> {
    // Mode 0 trims text to `limit` characters; any other mode replaces the RemCfg entry keyed by `limit`.
    override fun invoke(t: Any?): Any? {
        when (mode) {
            0 -> {
                val str = t as String
                val trimmed = str.take(limit)
                function.invoke(trimmed)
                return Unit
            }
            else -> {
                val cf = t as RemCfg
                val key = limit
                val map = cf.p
                // getValue throws if the key is absent, so the key must already exist in p.
                val current = map.getValue(key)
                val updated = function.invoke(current) as RemPrio
                // map + Pair yields a new map with the key's value replaced. With p = {2: a} and
                // function(a) = b, the result has p = {2: b}.
                return cf.copy(p = map + Pair(key, updated))
            }
        }
    }
}
