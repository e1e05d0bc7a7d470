/*
 * Replays one of three composables, Fact, Empty or Title, which share the same palette, text and
 * subtitle arguments, choosing by classId and passing the stored flags through updateChangedFlags
 * with the lowest bit set.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.dorretia.app.settings.Title
import com.dorretia.app.ui.theme.Palette

/**
 * With only the primary constructor, the caller supplies classId directly: 0 for Fact, 1 for
 * Empty, anything else for Title.
 */
internal class FactEmptyTitleLambda(
    private val classId: Int,
    private val palette: Palette,
    private val text: String,
    private val subtitle: String,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // ORing in 0b000001 turns stored flags of 4 into 5 before conversion; the same
                // step precedes each branch.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Fact(
                    palette,
                    text,
                    subtitle,
                    composer,
                    updateChangedFlags
                )
            }

            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Empty(
                    palette,
                    text,
                    subtitle,
                    composer,
                    updateChangedFlags
                )
            }

            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
                Title(
                    palette,
                    text,
                    subtitle,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
