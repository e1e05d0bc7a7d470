/*
 * Fills the accessibility semantics for one personal unit. The description names the unit at
 * position idx from the Quran index, and the state text is one of two labels picked by bar.
 */
package com.dorretia.app.settings

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.khatm.Personal
import com.dorretia.app.khatm.personalUnitName
import com.dorretia.app.ui.L
import com.dorretia.app.quran.QuranIndex

/** Semantics of a personal khatm unit: its name and whether it has been read. */
class PersonalUnitReadSemantics(
    private val index: QuranIndex,
    private val personal: Personal,
    private val idx: Int,
    private val bar: Boolean,
) : Function1<SemanticsConfiguration, Unit> {

    override fun invoke(config: SemanticsConfiguration) {
        config.contentDescription = personalUnitName(index, personal.unit, idx)
        // Both labels go through L before they are assigned, and a true bar picks the first one.
        config.stateDescription = L(if (bar) "\u062e\u0648\u0627\u0646\u062f\u0647" else "\u0646\u062e\u0648\u0627\u0646\u062f\u0647")
    }

}
