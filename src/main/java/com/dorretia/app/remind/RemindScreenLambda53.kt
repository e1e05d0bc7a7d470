/*
 * A function object that re-invokes a card composable with the stored palette, text and content
 * lambda: AsyncTimeout.Companion.Card when classId is 0 and ResultKt.Card for any other value.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.ResultKt
import okio.AsyncTimeout

class RemindScreenLambda53(
    private val palette: Palette,
    private val text: String,
    private val content: ComposableLambdaImpl,
    private val changedFlags: Int,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {

    /**
     * The changed value is unused; the stored flags, with the lowest bit set, go through
     * updateChangedFlags to the chosen Card.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> AsyncTimeout.Companion.Card(
                palette, text, content, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1),
            )
            else -> ResultKt.Card(
                palette, text, content, composer, AnchoredGroupPath.updateChangedFlags(changedFlags or 1),
            )
        }
    }
}
