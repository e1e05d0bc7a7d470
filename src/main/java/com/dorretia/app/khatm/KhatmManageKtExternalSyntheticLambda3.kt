/*
 * Restarts one of four composables (TransferPage, TgMenu, SurahBubble or Card) from values
 * captured by the constructor that chose it. Each constructor fills the untyped slots subject,
 * detail, extra and target differently, and invoke casts them back by classId. A constructor and
 * its branch must therefore agree on which value sits in which slot. Two of the branches also
 * carry a default mask, which changes what number and flags mean.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.TgMenu
import com.dorretia.app.settings.Card
import com.dorretia.app.ui.theme.Palette

// Recomposition callback shared by several composables; classId selects which one is called again.
public final class KhatmManageKtExternalSyntheticLambda3 : Function2<ComposerImpl, Int, Unit> {
    public val classId: Int
    /**
     * Slot use, in subject, detail, extra, target order: classId 0 holds id, name, onDone, onBack;
     * 1 holds palette, items, alignment, onDismiss; 2 holds index, palette, list state, onClick; 3
     * holds title, subtitle, content, palette.
     */
    public val subject: Any?
    public val detail: Any?
    public val extra: Any?
    public val number: Int
    public val target: Any?
    public val flags: Int

    /**
     * Builds the SurahBubble restart (classId 2). onClick goes in target and the list state in
     * extra.
     */
    public constructor(
        index: QuranIndex,
        palette: Palette,
        state: LazyListState,
        number: Int,
        onClick: () -> Unit,
        flags: Int
    ) {
        this.classId = 2
        this.subject = index
        this.detail = palette
        this.extra = state
        this.number = number
        this.target = onClick
        this.flags = flags
    }

    /**
     * number and flags swap roles by classId. For 0 and 2, flags holds the changed flags and
     * number is a page argument. For 1 and 3, number holds the changed flags and flags is passed
     * through untouched. For example, a Card built with changed 6 and defaults 2 calls Card with
     * updateChangedFlags(7) and 2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, ignored: Int) {
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(flags or 1)
                TransferPage(
                    subject as String, number, detail as String, target as () -> Unit, extra as () -> Unit,
                    composer, updatedFlags
                )
            }
            1 -> {
                // Here number holds the changed flags and flags the default mask.
                val updatedFlags = updateChangedFlags(number or 1)
                TgMenu(
                    subject as Palette, detail as List<*>, extra as Alignment, target as () -> Unit,
                    composer, updatedFlags, flags
                )
            }
            2 -> {
                val updatedFlags = updateChangedFlags(flags or 1)
                SurahBubble(
                    subject as QuranIndex, detail as Palette, extra as LazyListState, number,
                    target as () -> Unit, composer, updatedFlags
                )
            }
            else -> {
                // Here number holds the changed flags and flags the default mask.
                val updatedFlags = updateChangedFlags(number or 1)
                Card(
                    target as Palette, subject as String, detail as String, extra as ComposableLambdaImpl,
                    composer, updatedFlags, flags
                )
            }
        }
    }

    /**
     * Builds the Card restart (classId 3). Unlike the other constructors, it puts the palette in
     * target, which is where the Card branch reads it.
     */
    public constructor(
        palette: Palette,
        title: String,
        subtitle: String,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 3
        this.target = palette
        this.subject = title
        this.detail = subtitle
        this.extra = content
        this.number = changed
        this.flags = defaults
    }

    /**
     * Builds the TgMenu restart (classId 1). changed and defaults are kept apart so the default
     * mask reaches TgMenu without its lowest bit being set.
     */
    public constructor(
        palette: Palette,
        items: List<*>,
        alignment: Alignment,
        onDismiss: () -> Unit,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 1
        this.subject = palette
        this.detail = items
        this.extra = alignment
        this.target = onDismiss
        this.number = changed
        this.flags = defaults
    }

    /**
     * Builds the TransferPage restart (classId 0). number is passed to TransferPage as is, and
     * changed is stored in flags.
     */
    public constructor(
        id: String,
        number: Int,
        name: String,
        onBack: () -> Unit,
        onDone: () -> Unit,
        changed: Int
    ) {
        this.classId = 0
        this.subject = id
        this.number = number
        this.detail = name
        this.target = onBack
        this.extra = onDone
        this.flags = changed
    }
}
