/*
 * A restart function object: each call re-enters a composable with the stored palette, text,
 * action, content slot and defaults mask. It calls Bar when classId is 0 and Header for any other
 * value.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.settings.ProfileScreenKt
import com.dorretia.app.ui.theme.Palette
import okio.AsyncTimeout

// Recomposes either the top bar or the profile header with the captured arguments.
class RemindScreenLambda47(
    private val palette: Palette,
    private val text: String,
    private val action: () -> Unit,
    private val content: (Composer, Int) -> Unit,
    private val extra: Int,
    private val defaults: Int,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {

    /**
     * The incoming changed value is ignored. The stored extra flags, with their lowest bit set by
     * "or 1", are passed through updateChangedFlags instead.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> AsyncTimeout.Companion.Bar(
                palette, text, action, content, composer,
                AnchoredGroupPath.updateChangedFlags(extra or 1), defaults,
            )
            else -> ProfileScreenKt.Header(
                palette, text, action, content, composer,
                AnchoredGroupPath.updateChangedFlags(extra or 1), defaults,
            )
        }
    }
}
