/*
 * Restart lambda for the reader's button composables. When Compose re-invokes it with a composer,
 * it recomposes one of five button functions chosen by classId. It passes the captured palette,
 * two strings, click handler and enabled flag.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.tracing.Trace
import com.dorretia.app.settings.ProfileScreenKt
import com.dorretia.app.ui.theme.Palette
import kotlin.ranges.RangesKt
import okio.Okio

class VerseInfoButtonLambda(
    val palette: Palette,
    val first: String,
    val second: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any> {

    // Radio variant, with the arguments in its caller's order.
    constructor(
        palette: Palette,
        title: String,
        fill: Boolean,
        subtitle: String,
        onClick: () -> Unit,
        changed: Int,
    ) : this(palette, title, subtitle, fill, onClick, changed, classId = 1)

    override fun invoke(composer: Any?, changedInt: Any?): Any {
        val composer = composer as ComposerImpl
        changedInt as Int
        // Bit 0 is set in the captured flags before updateChangedFlags remaps them, and that same
        // value goes to whichever composable runs.
        val updatedChanged = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
        when (classId) {
            // For the Radio variant, first holds the title and second the subtitle, while fill
            // arrives as enabled through the secondary constructor.
            1 -> RangesKt.Radio(updatedChanged, composer, palette, first, second, onClick, enabled)
            2 -> RangesKt.Pill(updatedChanged, composer, palette, first, second, onClick, enabled)
            3 -> Okio.WordPill(updatedChanged, composer, palette, first, second, onClick, enabled)
            0 -> Trace.StepBtn(updatedChanged, composer, palette, first, second, onClick, enabled)
            else -> ProfileScreenKt.Btn(updatedChanged, composer, palette, first, second, onClick, enabled)
        }
        return Unit
    }
}
