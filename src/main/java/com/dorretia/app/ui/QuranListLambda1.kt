/*
 * Re-invokes one of six composables with arguments captured earlier, so Compose can restart that
 * call with the same inputs. A constructor stores the arguments in five untyped slots, together
 * with a changed mask and a class_id. invoke then picks the branch by class_id, casts each slot
 * back to the type that composable takes, and passes along the composer it receives. Which slot
 * holds which argument differs from one constructor to the next, so each constructor and its
 * branch must agree on the layout, or a cast in invoke throws ClassCastException.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.ComposerImpl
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
import kotlin.ReciterPicker
import kotlin.io.QuranList
import kotlin.ranges.Pick

/** Recompose callback shared by several composables; [class_id] selects which one is called again. */
class QuranListLambda1 : Function2<ComposerImpl, Int, Unit> {
    /**
     * Fixes class_id 1: the description goes into scroll and the vector into overlay, the slots
     * that branch 1 reads back as String and ImageVector.
     */
    constructor(palette: Palette, vector: ImageVector, description: String, modifier: Modifier, onClick: Function0<*>, changed: Int) {
        class_id = 1
        index = palette
        overlay = vector
        scroll = description
        onOpen = modifier
        onMushaf = onClick
        this.changed = changed
    }

    /**
     * Fixes class_id 5, which has no branch of its own and so lands in the else branch; onBack
     * sits in onMushaf and onPick in onOpen.
     */
    constructor(palette: Palette, load: Load, reciterId: Int?, onBack: Function0<*>, onPick: Function1<*, *>, changed: Int) {
        class_id = 5
        index = palette
        scroll = load
        overlay = reciterId
        onMushaf = onBack
        onOpen = onPick
        this.changed = changed
    }

    /**
     * Fixes class_id 3 and puts the palette in scroll rather than index, matching the casts in
     * branch 3.
     */
    constructor(palette: Palette, quran: QuranIndex, model: HomeModel, today: Ymd, onOpenVerse: Function2<*, *, *>, changed: Int) {
        class_id = 3
        scroll = palette
        index = quran
        overlay = model
        onOpen = today
        onMushaf = onOpenVerse
        this.changed = changed
    }

    /**
     * Here the caller chooses classId, and with it which casts will apply to these untyped slots.
     */
    constructor(index: Any?, scroll: Any?, overlay: Any?, onOpen: Any?, onMushaf: Function<*>, changed: Int, classId: Int) {
        class_id = classId
        this.index = index
        this.scroll = scroll
        this.overlay = overlay
        this.onOpen = onOpen
        this.onMushaf = onMushaf
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, force: Int) {
        when (class_id) {
            0 -> {
                // Sets bit 0 of the stored mask before updateChangedFlags turns it into the flags
                // for this call; a mask of 6 becomes 7.
                val changedBits = changed or 1
                QuranList(index as QuranIndex, scroll as String, overlay as Shelf, onOpen as Function1<Any?, Unit>, onMushaf as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            1 -> {
                val changedBits = changed or 1
                Round(index as Palette, overlay as ImageVector, scroll as String, onOpen as Modifier, onMushaf as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            2 -> {
                val changedBits = changed or 1
                CitySheet(index as Palette, scroll as Places, overlay as City?, onOpen as Function1<Any?, Unit>, onMushaf as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            3 -> {
                val changedBits = changed or 1
                VotdCard(scroll as Palette, index as QuranIndex, overlay as HomeModel, onOpen as Ymd, onMushaf as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
            4 -> {
                val changedBits = changed or 1
                Pick(index as Palette, scroll as String, overlay as String, onOpen as String, onMushaf as Function0<Unit>, composer, updateChangedFlags(changedBits))
            }
            else -> {
                val changedBits = changed or 1
                ReciterPicker(index as Palette, scroll as Load, overlay as Int?, onMushaf as Function0<Unit>, onOpen as Function1<Any?, Unit>, composer, updateChangedFlags(changedBits))
            }
        }
    }

    /**
     * Read only in invoke; any id outside 0 to 4 falls through to the ReciterPicker branch.
     */
    val class_id: Int
    val index: Any?
    val scroll: Any?
    val overlay: Any?
    val onOpen: Any?
    val onMushaf: Function<*>
    val changed: Int
}
