/*
 * Replays one of fourteen composables that each take three captured arguments plus a composer and
 * flags. Three constructors fill the slots differently. The general one takes flags before the id,
 * one fixes id 9, and one puts its object argument into second and its string into first. invoke
 * casts each slot to its branch's parameter types, so mismatched slots fail with
 * ClassCastException only at replay time.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.dorretia.app.data.Load
import com.dorretia.app.home.StableClock
import com.dorretia.app.khatm.Member
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.PanelBox
import com.dorretia.app.reader.WhiteBtn
import com.dorretia.app.remind.RemData
import com.dorretia.app.settings.Connected
import com.dorretia.app.settings.Pick
import com.dorretia.app.settings.PickDialog
import com.dorretia.app.settings.QuranPage
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.SoundPage
import com.dorretia.app.settings.TimePage
import com.dorretia.app.ui.theme.Palette
import kotlin.VerseLinks
import kotlin.io.SearchField
import okhttp3.internal.MemberRow
import okhttp3.internal.TranslatorPicker
import okio.AsyncTimeout

/**
 * Recompose callback shared by several composables; [classId] selects which one is re-invoked
 * with the captured arguments.
 */
class QuranListKtExternalSyntheticLambda25 : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 to 12 have their own branches; 13 and any other value reach the Connected branch.
     */
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val changedFlags: Int

    /**
     * The order is flags, then id, then the three slots; swapping the two integers would replay
     * the wrong composable with the wrong flags.
     */
    constructor(i: Int, i1: Int, o: Any?, o1: Any?, o2: Any?) {
        classId = i1
        first = o
        second = o1
        third = o2
        changedFlags = i
    }

    /**
     * The model is stored in third and the strings in first and second, which is the order the
     * SoundPage branch reads them back.
     */
    constructor(model: SettingsModel?, s: String?, s1: String?, i: Int) {
        classId = 9
        third = model
        first = s
        second = s1
        changedFlags = i
    }

    /**
     * This constructor suits ids 6 and 10, which read their object from second, their string from
     * first and their callback from third; for example, VerseLinks gets its palette from second.
     */
    constructor(o: Any?, s: String?, function: Function1<*, *>?, i: Int, i1: Int) {
        classId = i1
        second = o
        first = s
        third = function
        changedFlags = i
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                // As in every branch, OR with 1 forces recomposition of the replayed call; the
                // changed argument of invoke is never read.
                val flags = updateChangedFlags(changedFlags or 1)
                SearchField(first as String, second as String, third as (Any?) -> Unit, composer as Composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                StableClock(first as String, second as TextStyle, third as Modifier, composer as Composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                MemberRow(first as Palette, second as Member, third as () -> Unit, composer as Composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                // The content slot is cast to the runtime's ComposableLambdaImpl rather than to a
                // function type, so only that implementation may be stored in third for id 3.
                PanelBox(first as String, second as () -> Unit, third as ComposableLambdaImpl, composer as Composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                WhiteBtn(first as String, second as String, third as () -> Unit, composer as Composer, flags)
            }
            5 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                TranslatorPicker(first as List<*>, second as List<*>, third as () -> Unit, composer as Composer, flags)
            }
            6 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                VerseLinks(second as Palette, first as String, third as (Any?) -> Unit, composer as Composer, flags)
            }
            7 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                AsyncTimeout.Companion.RemindScreen(first as String, second as () -> Unit, third as () -> Unit,
                    composer as Composer, flags)
            }
            8 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                AsyncTimeout.Companion.SettingsPage(first as Palette, second as RemData, third as () -> Unit,
                    composer as Composer, flags)
            }
            9 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                SoundPage(third as SettingsModel, first as String, second as String, composer as Composer, flags)
            }
            10 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                TimePage(second as SettingsModel, first as String, third as (Any?) -> Unit, composer as Composer, flags)
            }
            11 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                PickDialog(first as Palette, second as Pick, third as (Any?) -> Unit, composer as Composer, flags)
            }
            12 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                QuranPage(first as SettingsModel, second as Library, third as (Any?) -> Unit, composer as Composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                Connected(first as Palette, second as List<*>, third as Load, composer as Composer, flags)
            }
        }
        return Unit
    }
}
