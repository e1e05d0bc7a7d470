/*
 * Rebuilds a verse card by calling VerseCard with every stored argument plus the Composer it
 * receives. The Int parameter of invoke is ignored. Both flag words passed on come from the
 * captured changed and changed1 values, so the card can be recomposed from its stored inputs
 * alone.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ui.theme.Palette
import kotlin.io.TextStreamsKt

// Recomposes a verse card with the captured arguments.
class ReaderScreenExternalSyntheticLambda6(
    val palette: Palette,
    val verse: Verse,
    val fontFamily: FontFamily,
    val model: ReaderModel,
    val playState: PlayState,
    val marksState: MarksState,
    val firstOption: Boolean,
    val secondOption: Boolean,
    val firstHandler: (Any) -> Any?,
    val secondHandler: (Any) -> Any?,
    val firstAction: ReaderScreenAction3,
    val secondAction: ReaderScreenAction4,
    val thirdHandler: (Any) -> Any?,
    val changed: Int,
    val changed1: Int
) : Function2<Composer, Int, Any?> {

    override fun invoke(obj: Composer, i: Int): Any? {
        // ORing with 1 sets the lowest bit of the first flag word on every call, so changed 6
        // becomes 7 before updateChangedFlags. changed1 passes through the same function with no
        // bit added.
        TextStreamsKt.VerseCard(
            palette,
            verse,
            fontFamily,
            model,
            playState,
            marksState,
            firstOption,
            secondOption,
            firstHandler,
            secondHandler,
            firstAction,
            secondAction,
            thirdHandler,
            obj,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
            AnchoredGroupPath.updateChangedFlags(changed1)
        )
        return Unit
    }
}
