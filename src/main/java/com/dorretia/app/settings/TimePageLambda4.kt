/*
 * Supplies the click action for a time-settings page. Each instance is bound to one setting by
 * classId and, when invoked, publishes a Pick describing a choice dialog into pickState. That Pick
 * carries a title, the setting's key string, the option list, the setting's current value from cfg
 * and a TimePageLambda1 built from argPrefix, argState, context, onPick and a per-setting code.
 * Writing the Compose MutableState value notifies whatever reads pickState, and this class never
 * writes to cfg itself.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.TimeCfg
import com.google.common.base.Ascii
import okhttp3.internal.HostnamesKt

/**
 * classId selects the branch in invoke. Each branch pairs one cfg field with its key string and a
 * distinct TimePageLambda1 code: spkBefore 6, before 2, after 3, night 4, silentMin 5, spkRepeat 7
 * and quranBefore 8.
 */
class TimePageLambda4(
    private val cfg: TimeCfg,
    private val argPrefix: String,
    private val argState: MutableState<*>,
    private val context: Context,
    private val onPick: Function1<*, *>,
    private val pickState: MutableState<in Pick>,
    private val classId: Int,
) : () -> Unit {
    // Opens the picker for the time setting selected by classId
    override fun invoke() {
        val unit = Unit
        val pickState = pickState
        val cfg = cfg
        // Every branch reads its cfg field when invoke runs, not when the instance is built, so
        // each click uses the field's value at that moment.
        when (classId) {
            0 -> {
                val title = Ascii.L("یادآوری")
                // Branches 0, 1, 2 and the fallback share the Adhan.MINUTES option list. Only the
                // night and silence branches use their own ranges.
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 6)
                val spkBefore = cfg.spkBefore
                pickState.value = Pick(title, "spkBefore", list, spkBefore, lambda)
                return unit
            }
            1 -> {
                val title = Ascii.L("چند دقیقه پیش")
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 2)
                val before = cfg.before
                pickState.value = Pick(title, "before", list, before, lambda)
                return unit
            }
            2 -> {
                val title = Ascii.L("چند دقیقه پس")
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 3)
                val after = cfg.after
                pickState.value = Pick(title, "after", list, after, lambda)
                return unit
            }
            3 -> {
                val title = Ascii.L("چند دقیقه پیش از اذان صبح")
                // The option list here comes from Adhan.NIGHT_MINUTES, so it can differ from the
                // other minute pickers.
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.NIGHT_MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 4)
                val night = cfg.night
                pickState.value = Pick(title, "night", list, night, lambda)
                return unit
            }
            4 -> {
                val title = Ascii.L("مدت سکوت")
                // The option list here comes from Adhan.SILENT_MINUTES instead of the shared
                // minute list.
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.SILENT_MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 5)
                val silentMin = cfg.silentMin
                pickState.value = Pick(title, "silentMin", list, silentMin, lambda)
                return unit
            }
            5 -> {
                val title = Ascii.L("دوره تکرار")
                val iterable = Adhan.REPEAT
                // This is only a capacity hint: an Iterable that is not a Collection starts at 10
                // and the list still grows as needed.
                val collectionSizeOrDefault = if (iterable is Collection<*>) iterable.size else 10
                val list = ArrayList<Pair<Int, String>?>(collectionSizeOrDefault)
                for (any in iterable) {
                    // Each REPEAT entry must be a Number. Anything else makes the cast throw, and
                    // no Pick is published.
                    val intValue = (any as Number).toInt()
                    val integer = Integer.valueOf(intValue)
                    val icon = AdhanPagesKt.TIME_ICON
                    // Zero or negative means no repetition, so it gets the fixed label. For
                    // example, 0 pairs with that label, while 5 fills the {0} placeholder with
                    // num(5).
                    val label = if (intValue <= 0) {
                        Ascii.L("فقط یک بار")
                    } else {
                        Ascii.Lf("هر {0} دقیقه یک بار", HostnamesKt.num(intValue))
                    }
                    val pair = Pair(integer, label)
                    list.add(pair)
                }
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 7)
                val spkRepeat = cfg.spkRepeat
                val pick = Pick(title, "spkRepeat", list, spkRepeat, lambda)
                val icon2 = AdhanPagesKt.TIME_ICON
                // The Pick is assigned only after the whole option list is built, so readers of
                // pickState never see a partial list.
                pickState.value = pick
                return unit
            }
            else -> {
                val title = Ascii.L("چند دقیقه پیش")
                val list = AdhanPagesKt.`_access$TimePage$mins`(Adhan.MINUTES)
                val prefix = argPrefix
                val lambdaState = argState
                val context = context
                val function = onPick
                val lambda = TimePageLambda1(prefix, lambdaState, context, function, 8)
                val quranBefore = cfg.quranBefore
                pickState.value = Pick(title, "quranBefore", list, quranBefore, lambda)
                return unit
            }
        }
    }
}
