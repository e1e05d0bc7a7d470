/*
 * Replays one of thirteen composable calls with arguments captured at construction, acting as a
 * block called with a ComposerImpl and a second value it ignores. The constructors pack up to six
 * arguments into the generic slots face, view, city, idx, word and font, whose names do not
 * describe their contents. Each invoke branch casts the slots back to the target function's
 * parameter types in the order its constructor stored them. A constructor and its branch must
 * therefore agree on slot order, or the casts throw. The captured changed mask is reused on every
 * call.
 */
package com.dorretia.app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.GraphClock
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.contacts.ContactsScreenKt
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.Placed
import com.dorretia.app.reader.PlayState
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.VerseMoreKt
import com.dorretia.app.settings.AdhanPagesKt
import com.dorretia.app.settings.ProfileScreenKt
import com.dorretia.app.ui.theme.Palette

import okio.AsyncTimeout

import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.UnsignedKt

// Re-runs a composable with its captured arguments; classId selects which one.
class HomeScreenLambda10 private constructor(
    val classId: Int,
    val face: Any?,
    val view: Any?,
    val city: Any?,
    val idx: Any?,
    val word: Any?,
    val font: Any?,
    val changed: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds classId 3 for TimesCard. It stores callback in idx and set in word, so branch 3 reads
     * those two slots crosswise to pass the Set before the callback.
     */
    constructor(
        palette: Palette,
        view: DayView,
        city: City,
        set: Set<*>,
        callback: Function1<*, *>,
        action: Function0<*>,
        changed: Int
    ) : this(
        3,
        palette,
        view,
        city,
        callback,
        set,
        action,
        changed
    )


    /**
     * Builds classId 7 with index in face and palette in view. Branch 7 swaps them back so
     * NoteSheet still receives the palette first, and it reads text from word and the callback
     * from idx.
     */
    constructor(
        palette: Palette,
        index: QuranIndex,
        verse: Verse,
        text: String,
        callback: Function1<*, *>,
        action: Function0<*>,
        changed: Int
    ) : this(
        7,
        index,
        palette,
        verse,
        callback,
        text,
        action,
        changed
    )


    /**
     * Builds classId 5 for EmbedSheet, again with index in face and palette in view. The two
     * Function1 arguments go to idx and word in order.
     */
    constructor(
        palette: Palette,
        index: QuranIndex,
        verse: Verse,
        callback: Function1<*, *>,
        otherCallback: Function1<*, *>,
        action: Function0<*>,
        changed: Int
    ) : this(
        5,
        index,
        palette,
        verse,
        callback,
        otherCallback,
        action,
        changed
    )


    /**
     * Takes the classId from the caller. The callback moves into idx, while otherText and extra
     * follow in word and font. Branches read this layout such as 4, where value is a String, and
     * 10, where value is an AdhanSettings and extra a Function0.
     */
    constructor(
        palette: Palette,
        text: String,
        value: Any?,
        otherText: String,
        extra: Any?,
        callback: Function1<*, *>,
        changed: Int,
        classId: Int
    ) : this(classId, palette, text, value, callback, otherText, extra, changed)


    /**
     * Takes the classId from the caller and fills the slots in argument order, with the function
     * last in font. This matches branches that read face through font straight through, such as 0,
     * 1, 2, 6, 8, 9, 11 and the else case.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        function: Function<*>,
        changed: Int,
        classId: Int
    ) : this(classId, first, second, third, fourth, fifth, function, changed)


    /**
     * p0 must be a ComposerImpl, and p1 is never read. Every branch passes the stored changed
     * value, with its lowest bit set, through AnchoredGroupPath.updateChangedFlags and then
     * returns Unit.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val composer: ComposerImpl
        when (this.classId) {
            // Branch 0 re-runs HomeScreen itself, taking its three Function1 callbacks from idx,
            // word and font.
            0 -> {
                composer = p0 as ComposerImpl
                HomeScreenKt.HomeScreen(
                    this.face as QuranIndex,
                    this.view as HomeModel,
                    this.city as GraphClock,
                    this.idx as Function1<*, *>,
                    this.word as Function1<*, *>,
                    this.font as Function1<*, *>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            1 -> {
                composer = p0 as ComposerImpl
                ContactsScreenKt.Header(
                    this.face as Palette,
                    this.view as String,
                    this.city as String,
                    this.idx as Function1<*, *>,
                    this.word as Function0<*>,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            2 -> {
                composer = p0 as ComposerImpl
                ContactsScreenKt.ActionRow_et4H_rQ(
                    this.face as Palette,
                    this.view as ImageVector,
                    this.city as Color,
                    this.idx as String,
                    this.word as String,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            // TimesCard takes the Set before the callback, so word is passed ahead of idx here.
            3 -> {
                composer = p0 as ComposerImpl
                HomeScreenKt.TimesCard(
                    this.face as Palette,
                    this.view as DayView,
                    this.city as City,
                    this.word as Set<*>,
                    this.idx as Function1<*, *>,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            // Item takes four strings from view, city, word and font, with its Function1 taken
            // from idx after them.
            4 -> {
                composer = p0 as ComposerImpl
                ResultKt.Item(
                    this.face as Palette,
                    this.view as String,
                    this.city as String,
                    this.word as String,
                    this.font as String,
                    this.idx as Function1<*, *>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            5 -> {
                composer = p0 as ComposerImpl
                VerseMoreKt.EmbedSheet(
                    this.view as Palette,
                    this.face as QuranIndex,
                    this.city as Verse,
                    this.idx as Function1<*, *>,
                    this.word as Function1<*, *>,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            // InSheet, like Section in branch 11, receives font as a ComposableLambdaImpl and word
            // as a Function0.
            6 -> {
                composer = p0 as ComposerImpl
                TuplesKt.InSheet(
                    this.face as BoxScope,
                    this.view as Palette,
                    this.city as String,
                    this.idx as String,
                    this.word as Function0<*>,
                    this.font as ComposableLambdaImpl,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            7 -> {
                composer = p0 as ComposerImpl
                TuplesKt.NoteSheet(
                    this.view as Palette,
                    this.face as QuranIndex,
                    this.city as Verse,
                    this.word as String,
                    this.idx as Function1<*, *>,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            8 -> {
                composer = p0 as ComposerImpl
                UnsignedKt.WordSheet(
                    this.face as Palette,
                    this.view as Placed,
                    this.city as FontFamily,
                    this.idx as ReaderModel,
                    this.word as PlayState,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            // Field receives a Modifier from word, so whatever builds classId 9 must store the
            // Modifier fifth.
            9 -> {
                composer = p0 as ComposerImpl
                AsyncTimeout.Companion.Field(
                    this.face as Palette,
                    this.view as String,
                    this.city as String,
                    this.idx as String,
                    this.word as Modifier,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            // TimeRow is given font before idx, which reverses their slot order in the call.
            10 -> {
                composer = p0 as ComposerImpl
                AdhanPagesKt.TimeRow(
                    this.face as Palette,
                    this.view as String,
                    this.city as AdhanSettings,
                    this.word as String,
                    this.font as Function0<*>,
                    this.idx as Function1<*, *>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            11 -> {
                composer = p0 as ComposerImpl
                AdhanPagesKt.Section(
                    this.face as Palette,
                    this.view as String,
                    this.city as TimeCfg,
                    this.idx as String,
                    this.word as Function0<*>,
                    this.font as ComposableLambdaImpl,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }

            else -> {
                // The else case covers classId 12 and any other unlisted value. It casts all six
                // slots to ProfileView's parameters, the last four as Function0 callbacks.
                composer = p0 as ComposerImpl
                ProfileScreenKt.ProfileView(
                    this.face as AccountModel,
                    this.view as AppUser,
                    this.city as Function0<*>,
                    this.idx as Function0<*>,
                    this.word as Function0<*>,
                    this.font as Function0<*>,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1)
                )
                return Unit
            }
        }
    }
}
