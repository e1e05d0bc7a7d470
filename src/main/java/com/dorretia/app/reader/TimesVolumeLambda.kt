/*
 * Replays either Times or Volume, which take the same palette, text, count, subtitle and pick
 * callback, so one set of fields serves both and invoke only chooses the target by classId.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.dorretia.app.settings.Volume
import com.dorretia.app.ui.theme.Palette

internal class TimesVolumeLambda(
    private val classId: Int,
    private val palette: Palette,
    private val text: String,
    private val count: Int,
    private val subtitle: String,
    private val onPick: (Any?) -> Unit,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects Times; every other id draws Volume.
        when (classId) {
            0 -> {
                // Stored flags of 0 become 1 before conversion, so the value converted is always
                // odd.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Times(
                    palette,
                    text,
                    count,
                    subtitle,
                    onPick,
                    composer,
                    updateChangedFlags
                )
            }

            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Volume(
                    palette,
                    text,
                    count,
                    subtitle,
                    onPick,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
