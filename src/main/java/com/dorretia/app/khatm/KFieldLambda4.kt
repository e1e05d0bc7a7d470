/*
 * Stores every argument of one KField call and reruns KField with them when Compose restarts that
 * group.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.ui.theme.Palette

class KFieldLambda4(
    private val palette: Palette,
    private val label: String,
    private val value: String,
    private val hint: String,
    private val first: Int,
    private val second: Int,
    private val onChange: (String) -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Setting the low bit of the changed mask marks the call as forced, so KField runs its
        // body instead of skipping it.
        KField(palette, label, value, hint, first, second, onChange, composer, updateChangedFlags(changed or 1), defaults)
    }
}
