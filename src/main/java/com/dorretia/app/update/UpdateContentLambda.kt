/*
 * Replays one of two composables for a Release, with id 0 calling UpdateNotice and any other id
 * UpdateBody. Both receive the captured flags with bit 1 set, passed through updateChangedFlags,
 * while the incoming changed value is unused.
 */
package com.dorretia.app.update

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

internal class UpdateContentLambda(
    private val release: Release,
    private val flags: Int,
    private val id: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        when (id) {
            0 ->
                UpdateNotice(
                    release, composer, AnchoredGroupPath.updateChangedFlags(flags or 1)
                )

            else ->
                UpdateBody(
                    release, composer, AnchoredGroupPath.updateChangedFlags(flags or 1)
                )
        }
    }
}
