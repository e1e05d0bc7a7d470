/*
 * Stores the arguments for either KhatmTab or NewPersonalPage, and runs the chosen one when
 * invoked, so one function type serves both screens.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.quran.QuranIndex

class KhatmTabOrPageLambda : (ComposerImpl, Int) -> Unit {
    // 0 recomposes the khatm tab, anything else the new personal page
    val kind: Int
    val index: QuranIndex
    val onUsage: () -> Unit
    val onOpenSura: (Int) -> Unit
    val changed: Int

    /**
     * The constructor that runs fixes kind. Passing onUsage before onOpenSura gives 1, and the
     * reverse order gives 0. Kotlin picks the constructor from the argument types, so swapping the
     * two callbacks at a call site changes the screen.
     */
    constructor(index: QuranIndex, onUsage: () -> Unit, onOpenSura: (Int) -> Unit, changed: Int) {
        this.kind = 1
        this.index = index
        this.onUsage = onUsage
        this.onOpenSura = onOpenSura
        this.changed = changed
    }

    constructor(index: QuranIndex, onOpenSura: (Int) -> Unit, onUsage: () -> Unit, changed: Int) {
        this.kind = 0
        this.index = index
        this.onOpenSura = onOpenSura
        this.onUsage = onUsage
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (kind) {
            // Both targets get the same callbacks in the same order, plus the stored changed value
            // with its lowest bit set. The flags argument of invoke is not used.
            0 -> KhatmTab(updateChangedFlags(changed or 1), composer, index, onUsage, onOpenSura)
            else -> NewPersonalPage(updateChangedFlags(changed or 1), composer, index, onUsage, onOpenSura)
        }
    }
}
