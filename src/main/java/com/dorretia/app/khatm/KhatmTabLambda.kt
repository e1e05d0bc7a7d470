/*
 * Wraps one of two composables behind a single Function2 so a composer can call it later. The
 * isTab field picks the target: KhatmTab when true, NewPersonalPage when false. Both receive the
 * same index, no-argument callback and one-argument callback.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.quran.QuranIndex

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class KhatmTabLambda(
    private val index: QuranIndex,
    private val function: Function0<Unit>,
    private val function1: Function1<Any?, Unit>,
    private val flags: Int,
    private val isTab: Boolean,
) : Function2<Any?, Any?, Unit> {
    /**
     * This constructor takes the two callbacks in the opposite order and always sets isTab to
     * true. Only the primary constructor can build a NewPersonalPage wrapper.
     */
    constructor(
        index: QuranIndex,
        function1: Function1<Any?, Unit>,
        function: Function0<Unit>,
        flags: Int,
    ) : this(index, function, function1, flags, true)

    override fun invoke(composer: Any?, changed: Any?) {
        val impl = composer as ComposerImpl
        changed as Int
        // Both branches derive the changed flags the same way, from the stored flags with bit 1
        // set. The incoming changed value is cast and then unused; only the callee differs.
        if (isTab) {
            val i = AnchoredGroupPath.updateChangedFlags(flags or 1)
            KhatmTab(i, impl, index, function, function1)
        } else {
            val i2 = AnchoredGroupPath.updateChangedFlags(flags or 1)
            NewPersonalPage(i2, impl, index, function, function1)
        }
    }
}
