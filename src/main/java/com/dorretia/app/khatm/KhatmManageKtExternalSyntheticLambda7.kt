/*
 * Restarts AdminPage when classId is 0, or SurahCard for any other classId, with values captured
 * at construction and kept in untyped slots that invoke casts back by classId.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

// Recomposition callback; classId selects which composable is called again.
public final class KhatmManageKtExternalSyntheticLambda7 : Function2<ComposerImpl, Int, Unit> {
    public val classId: Int
    /**
     * subject, detail and target hold id, name and onBack for AdminPage, and index, palette and
     * font family for SurahCard.
     */
    public val subject: Any?
    public val detail: Any?
    public val number: Int
    public val target: Any?
    public val changed: Int

    /**
     * Builds the SurahCard restart. number is passed to SurahCard unchanged.
     */
    public constructor(index: QuranIndex, palette: Palette, number: Int, family: FontFamily, changed: Int) {
        this.classId = 1
        this.subject = index
        this.detail = palette
        this.number = number
        this.target = family
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                AdminPage(subject as String, number, detail as String, target as () -> Unit, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                SurahCard(subject as QuranIndex, detail as Palette, number, target as FontFamily, composer, updatedFlags)
            }
        }
    }

    /**
     * Builds the AdminPage restart. invoke casts target back to () -> Unit, so onBack must stay in
     * that slot.
     */
    public constructor(id: String, number: Int, name: String, onBack: () -> Unit, changed: Int) {
        this.classId = 0
        this.subject = id
        this.number = number
        this.detail = name
        this.target = onBack
        this.changed = changed
    }
}
