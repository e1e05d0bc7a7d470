/*
 * Gives one personal reading unit an accessible name looked up from the Quran index. Its state
 * text says whether the unit has been read, chosen by isRead and passed through Ascii.L.
 */
package com.dorretia.app.settings

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.khatm.Personal
import com.dorretia.app.quran.QuranIndex
import com.google.common.base.Ascii

// names + read/unread state as text
internal class PersonalUnitSemantics(
    private val index: QuranIndex,
    private val personal: Personal,
    private val unitIndex: Int,
    private val isRead: Boolean,
) : (SemanticsConfiguration) -> Unit {
    override fun invoke(configuration: SemanticsConfiguration) {
        configuration.contentDescription = index.personalUnitName(personal.unit, unitIndex)
        configuration.stateDescription =
            Ascii.L(if (isRead) "خوانده" else "نخوانده")
    }
}
