/*
 * Lays out a lazy list inside a BoxWithConstraints scope and computes how many cell-wide columns
 * fit across it. That count reaches the content block through a remembered KLazyListContent, which
 * is rebuilt only when the block or the count changes.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.tracing.Trace

class KhatmScreenKtKLazy1(
    private val cell: Float,
    private val content: Function2<*, *, *>) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as BoxWithConstraintsScopeImpl
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        // If the caller left the scope bits (mask 6) unset, the composer is asked whether the
        // scope changed: 4 means changed, 2 means the same.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // Skips only when bits 0x13 equal 0x12, that is, bit 0 clear with bits 1 and 4 set. For
        // example, changed 0x10 with an unchanged scope gives exactly 0x12.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A maxWidth of 360 with cell 48 gives available 336, and (336+6)/(48+6) is 6.33, so
            // there are 6 columns spanning 6*48+5*6=318.
            val available = scope.maxWidth.value - 24
            val gap = 6f
            // How many cells fit across the available width, at least one.
            val columns = Math.max(1, ((available + gap) / (cell + gap)).toInt())
            val modifier = FillWholeMaxSize.testTag("klazy")
            val padding = PaddingValues(bottom = 96.dp)
            composer.startReplaceGroup(-820953600)
            val block = content
            val invalid = composer.changed(block) or composer.changed(columns)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = KLazyListContent(block, columns, 0)
                composer.updateRememberedValue(remembered)
            }
            val listContent = remembered as Function1<*, *>
            composer.end(false)
            Trace.LazyColumn(modifier, null, padding, false, null, null, null, false, listContent, composer, 390, 250)
        }
        return Unit
    }
}
