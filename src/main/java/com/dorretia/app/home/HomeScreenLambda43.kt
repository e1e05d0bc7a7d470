/*
 * Runs ShapeIcon again with its captured arguments when Compose restarts its recomposition scope.
 */
package com.dorretia.app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Recomposition restart for ShapeIcon.
class HomeScreenLambda43(
    private val name: String,
    private val size: Dp,
    private val color: Color?,
    private val modifier: Modifier,
    private val tinted: Boolean,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            // Both branches make the same call; defaults is passed on unchanged so omitted
            // parameters resolve as before, while changed gets bit 0 set.
            0 -> ShapeIcon(name, size, color, modifier, tinted, composer, updateChangedFlags(changed or 1), defaults)
            else -> ShapeIcon(name, size, color, modifier, tinted, composer, updateChangedFlags(changed or 1), defaults)
        }
    }
}
