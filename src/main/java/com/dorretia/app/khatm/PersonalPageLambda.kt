/*
 * Keeps PersonalPage's index, id, three callbacks and flags, and runs PersonalPage again with them
 * when invoked as a (ComposerImpl, Int) function.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.quran.QuranIndex

class PersonalPageLambda(val index: QuranIndex, val id: String, val onOpen: (Int) -> Unit, val onBack: () -> Unit, val onDelete: () -> Unit, val changed: Int, val kind: Int) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (kind) {
            // The flags argument is not used. The stored changed value, with its lowest bit set,
            // goes through updateChangedFlags.
            0 -> PersonalPage(index, id, onOpen, onBack, onDelete, composer, updateChangedFlags(changed or 1))
            else -> PersonalPage(index, id, onOpen, onBack, onDelete, composer, updateChangedFlags(changed or 1))
        }
    }
}
