/*
 * Wraps one of three composables, Fact, AsyncTimeout.Companion.Empty or Title, in a (Composer,
 * Int) function so it can be called later with the stored palette and two strings. classId 0 picks
 * Fact, 1 picks Empty, and every other value falls through to Title.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.settings.Title
import com.dorretia.app.ui.theme.Palette
import okio.AsyncTimeout

class VerseMoreLambda11(
    val palette: Palette,
    val first: String,
    val second: String,
    val flags: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The composer is cast to ComposerImpl, and flags always gets bit 0 set before it is passed
     * on; for example, flags 6 becomes 7.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> Fact(
                palette, first, second, composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(flags or 1),
            )

            1 -> AsyncTimeout.Companion.Empty(
                palette, first, second, composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(flags or 1),
            )

            else -> Title(
                palette, first, second, composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(flags or 1),
            )
        }
    }
}
