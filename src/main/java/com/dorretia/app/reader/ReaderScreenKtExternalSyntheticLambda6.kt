/*
 * Re-runs the VerseCard composable for one verse with the exact arguments of its original call,
 * acting as the restart callback Compose invokes when that card must recompose.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ui.theme.Palette
import okhttp3.internal.HostnamesKt

/**
 * Holds every VerseCard argument plus the two changed-flag words from the original call, and
 * computes none of them again, so each recomposition sees these values.
 */
class ReaderScreenKtExternalSyntheticLambda6(
    private val palette: Palette,

    private val verse: Verse,

    private val family: FontFamily,

    private val model: ReaderModel,

    private val playState: PlayState,

    private val marksState: MarksState,

    @JvmField val fontSize: Boolean,

    @JvmField val translitMode: Boolean,

    private val function: Function1<LayoutCoordinates, Unit>,

    private val function1: Function1<LayoutCoordinates, Unit>,

    private val lambda1: ReaderScreenLambda1,

    private val lambda2: ReaderScreenLambda2,

    @JvmField val verseList: Function1<VerseAct, Unit>,

    private val changed: Int,

    private val changed1: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int argument is ignored. The composer is cast to ComposerImpl, so any other Composer
     * implementation fails that cast.
     */
    override fun invoke(
        composer: Composer?,
        i: Int,
    ) {
        // The first flag word gets its lowest bit set before updateChangedFlags, which under the
        // Compose restart convention forces the call to run rather than skip. The second word
        // passes through updateChangedFlags without that bit.
        HostnamesKt.VerseCard(
            palette,
            verse,
            family,
            model,
            playState,
            marksState,
            fontSize,
            translitMode,
            function,
            function1,
            lambda1,
            lambda2,
            verseList,
            composer as ComposerImpl?,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
            AnchoredGroupPath.updateChangedFlags(changed1)
        )
    }
}
