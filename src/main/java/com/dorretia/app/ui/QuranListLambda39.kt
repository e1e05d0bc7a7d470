/*
 * Stores the arguments of SimpleRow or SlotRow so Compose can restart that exact call on
 * recomposition. The two public constructors differ in parameter order and in what lands in extra:
 * a ComposableLambda content or a String label. The classId each sets must match that type,
 * because invoke casts extra back without checking.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

import com.dorretia.app.ui.theme.Palette

// Recomposition entry for SimpleRow (classId 0) and SlotRow (classId 1).
class QuranListLambda39 private constructor(
    private val flag: Boolean,
    private val palette: Palette,
    private val color: Color,
    private val title: String,
    private val subtitle: String,
    private val onClick: () -> Unit,
    private val extra: Any?,
    private val changedFlags: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * Parameter order mirrors SlotRow, where flag follows the two texts, and label becomes extra.
     */
    constructor(
        palette: Palette,
        color: Color,
        title: String,
        subtitle: String,
        flag: Boolean,
        label: String,
        onClick: () -> Unit,
        changedFlags: Int,
    ) : this(flag, palette, color, title, subtitle, onClick, label, changedFlags, 1)

    /**
     * Parameter order mirrors SimpleRow, which takes flag first, and content becomes extra.
     */
    constructor(
        flag: Boolean,
        palette: Palette,
        color: Color,
        title: String,
        subtitle: String,
        onClick: () -> Unit,
        content: ComposableLambda,
        changedFlags: Int,
    ) : this(flag, palette, color, title, subtitle, onClick, content, changedFlags, 0)

    /**
     * The changed argument is ignored. The stored flags with bit 0 set make the row recompose
     * rather than skip.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        when (classId) {
            0 -> {
                SimpleRow(
                    flag,
                    palette,
                    color,
                    title,
                    subtitle,
                    onClick,
                    extra as ComposableLambda,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            else -> {
                SlotRow(
                    palette,
                    color,
                    title,
                    subtitle,
                    flag,
                    extra as String,
                    onClick,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
        }
    }
}
