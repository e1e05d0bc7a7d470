/*
 * Re-invokes one of five composables with stored arguments when Compose restarts the call. Each
 * constructor packs its arguments into the same fields: three untyped slots, one Boolean and the
 * changed mask. invoke casts them back according to class_id. The Boolean slot serves as shaped
 * for Header and as enabled for the other composables.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.calendar.Arrow
import com.dorretia.app.home.Phase
import com.dorretia.app.home.PhaseCell
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.RepeatSheet
import com.dorretia.app.reader.StepIcon
import com.dorretia.app.ui.theme.Palette
import java.util.ArrayList
import kotlin.io.Header

/** Recompose callback shared by several composables; [class_id] selects which one is called again. */
class QuranListLambda20 : Function2<ComposerImpl, Int, Unit> {
    /**
     * Fixes class_id 0 for Header; only in this layout do lang, order and place hold what their
     * names say.
     */
    constructor(lang: QuranIndex.Lang, shaped: Boolean, order: Order, place: Place, onDots: Function1<*, *>, onSearch: Function1<*, *>, changed: Int) {
        class_id = 0
        this.lang = lang
        this.shaped = shaped
        this.order = order
        this.place = place
        this.onDots = onDots
        this.onSearch = onSearch
        this.changed = changed
    }

    /**
     * Used for ids 1 to 3, whose composables each take a palette, three more values, a flag and a
     * click callback; first, second and third land in order, place and onDots.
     */
    constructor(palette: Palette, first: Any?, second: Any?, third: Any?, enabled: Boolean, onClick: Function0<*>, changed: Int, classId: Int) {
        class_id = classId
        lang = palette
        order = first
        place = second
        onDots = third
        shaped = enabled
        onSearch = onClick
        this.changed = changed
    }

    /**
     * Fixes class_id 4, which reaches the else branch; the options list is stored in order and the
     * verse callback in onDots.
     */
    constructor(palette: Palette, options: ArrayList<*>, value: String, enabled: Boolean, onVerse: Function4<*, *, *, *, *>, onClose: Function0<*>, changed: Int) {
        class_id = 4
        lang = palette
        order = options
        place = value
        shaped = enabled
        onDots = onVerse
        onSearch = onClose
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, force: Int) {
        when (class_id) {
            0 -> {
                // Sets bit 0 of the stored mask before updateChangedFlags derives the flags for
                // this call, so a mask of 4 becomes 5 while an odd mask stays as it is.
                val changedBits = changed or 1
                Header(lang as QuranIndex.Lang, shaped, order as Order, place as Place, onDots as Function1<Any?, Unit>, onSearch as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            1 -> {
                val changedBits = changed or 1
                Arrow(lang as Palette, order as String, place as String, onDots as String, shaped, onSearch as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            2 -> {
                val changedBits = changed or 1
                // Here onDots is cast to Boolean?, so a null in that slot passes, while the casts
                // to non-null types throw on null.
                PhaseCell(lang as Palette, order as Phase, place as Modifier, onDots as Boolean?, shaped, onSearch as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            3 -> {
                val changedBits = changed or 1
                StepIcon(lang as Palette, order as ImageVector, place as String, onDots as String, shaped, onSearch as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            else -> {
                val changedBits = changed or 1
                RepeatSheet(lang as Palette, order as ArrayList<*>, place as String, shaped, onDots as Function4<Any?, Any?, Any?, Any?, Unit>, onSearch as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
        }
    }

    val class_id: Int
    val lang: Any?
    val shaped: Boolean
    val order: Any?
    val place: Any?
    val onDots: Any?
    val onSearch: Function<*>
    val changed: Int
}
