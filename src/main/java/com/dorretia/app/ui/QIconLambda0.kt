/*
 * Holds every argument of one QIcon call and, when Compose invokes it with a Composer, repeats
 * that call with the stored values. Either value of classId leads to the same QIcon call.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

// Recomposition callback that calls QIcon again with the captured arguments.
internal class QIconLambda0(
    private val index: QuranIndex,
    private val palette: Palette,
    private val name: String,
    private val size: Float,
    private val modifier: Modifier,
    private val opacity: Float,
    private val tint: Color?,
    private val changed: Int,
    private val changed1: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                // The first changed mask gets its lowest bit set and passes through
                // updateChangedFlags before reuse; the second mask passes as stored.
                QIcon(
                    index,
                    palette,
                    name,
                    size,
                    modifier,
                    opacity,
                    tint,
                    composer,
                    updateChangedFlags(changed or 1),
                    changed1,
                )
            }
            else -> {
                // This is the same call as in the classId 0 branch, with the same flag handling.
                QIcon(
                    index,
                    palette,
                    name,
                    size,
                    modifier,
                    opacity,
                    tint,
                    composer,
                    updateChangedFlags(changed or 1),
                    changed1,
                )
            }
        }
    }

}
