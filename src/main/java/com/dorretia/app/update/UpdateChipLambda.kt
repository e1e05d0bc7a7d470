/*
 * Calls UpdateChip again with the captured modifier. Both id branches make the identical call, so
 * the id does not change behaviour.
 */
package com.dorretia.app.update

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Recomposition callback that redraws UpdateChip with the captured modifier.
internal class UpdateChipLambda(
    private val modifier: Modifier,
    private val flags: Int,
    private val id: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        when (id) {
            // The caller's changed value is ignored. Instead the captured flags get bit 1 set via
            // `or 1` and pass through updateChangedFlags, so flags 0 becomes 1 before conversion.
            0 ->
                UpdateChip(
                    modifier,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(flags or 1))

            else ->
                UpdateChip(
                    modifier,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(flags or 1))
        }
    }
}
