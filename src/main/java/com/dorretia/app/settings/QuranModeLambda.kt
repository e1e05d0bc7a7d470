/*
 * Renders the Quran display-mode picker as a single Column layout node with a selectable-group
 * modifier, holding one radio item per mode label. The selected item is the one whose index equals
 * modeState.intValue, so the integer state also serves as the mode index. Each item's click
 * handler is remembered per position and rebuilt only when its index or the library instance
 * changes, so a recomposition caused by a mode change reuses the existing handlers.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.ReaderLambda92
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

class QuranModeLambda(
    private val palette: Palette,
    private val library: Library,
    private val modeState: ParcelableSnapshotMutableIntState
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        instance: ColumnScope,
        composer: Composer,
        dirty: Int
    ) {
        // Nothing changed and recomposition may be skipped.
        if ((dirty and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Column(Modifier.selectableGroup()) with top arrangement and start alignment.
        val modifier = Modifier.selectableGroup()
        val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(modifier)
        // startReusableNode must be matched by the endNode call at the end of invoke; on first
        // insertion a new node is created, otherwise the existing one is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash is pushed to the node only on insertion or when it differs from the
        // remembered one, which avoids a redundant node update on every recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        composer.startReplaceGroup(-684080027)
        val modes = listOf(
            Ascii.L("آیه به آیه"),
            Ascii.L("خواندن"),
            Ascii.L("کلمه به کلمه")
        )
        modes.forEachIndexed { i, label ->
            val selected = modeState.intValue == i
            // Tags are mode0, mode1 and mode2 by position; with modeState at 1, only the mode1
            // item is selected.
            val tag = "mode$i"
            composer.startReplaceGroup(-1501702530)
            // Bitwise or is used so that both change checks always run and record their current
            // values in the slot table.
            val invalid = composer.changed(i) or composer.changedInstance(library)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ReaderLambda92(i, library, modeState)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            RadioItem(0, 16, composer, palette, label, tag, null, onClick as () -> Unit, selected)
        }
        composer.endReplaceGroup()
        composer.endNode()
    }
}
