/*
 * Two Compose content bodies for the Quran settings page live in one Function3, and classId picks
 * which one runs. Body 0 emits a selectable-group column of three radio items for mode indexes 0
 * to 2, and the item whose index equals modeState is marked selected. Body 1 takes a translator
 * list, remembers the chosen translators and a per-language grouping, then shows a hint and one
 * Group per language.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.dorretia.app.Translator
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.ReaderScreenExternalSyntheticLambda93
import com.dorretia.app.reader.VerseMoreCopySheet1
import com.dorretia.app.ui.theme.Palette

/**
 * classId picks the body inside invoke. A value of 0 gives the mode radio column, and any other
 * value gives the translator groups.
 */
class SettingsQuranPage2Lambda1 private constructor(
    val classId: Int,
    val pal: Palette,
    val modeState: ParcelableSnapshotMutableIntState,
    val library: Library,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * This constructor gives classId 0, and the next one gives classId 1. The two differ only in
     * parameter order, and that order alone decides which body runs.
     */
    constructor(
        pal: Palette,
        library: Library,
        modeState: ParcelableSnapshotMutableIntState,
    ) : this(0, pal, modeState, library)

    constructor(
        pal: Palette,
        modeState: ParcelableSnapshotMutableIntState,
        library: Library,
    ) : this(1, pal, modeState, library)

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> {
            val composer = p2 as ComposerImpl
            val changed = (p3 as Number).toInt()
            run {
                // With changed = 0x10, changed and 0x11 gives 16, so the whole body is skipped
                // when the composer is also skipping. A value such as 0x11 gives 17 and recomposes
                // the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier.selectableGroup()
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = materializeModifier(composer, modifier)
                    // On first composition a new ComposeUiNode is created, and later passes reuse
                    // the existing node. The setters below then push in the measure policy,
                    // composition locals, key hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    // The composite key hash is written only when inserting or when it differs
                    // from the remembered copy.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-684125211)
                    // Each list index doubles as the mode value: it is compared against modeState
                    // and produces a test tag such as mode1.
                    listOf(L("آیه به آیه"), L("خواندن"), L("کلمه به کلمه")).forEachIndexed { index, label ->
                        val selected = modeState.intValue == index
                        val tag = "mode$index"
                        composer.startReplaceGroup(-1501747714)
                        // The click lambda is rebuilt when the index or the library instance
                        // changes, or when nothing is remembered yet. Changes to modeState alone
                        // do not rebuild it.
                        val invalid = composer.changed(index) or composer.changedInstance(library)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            onClick = ReaderScreenExternalSyntheticLambda93(index, library, modeState)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.end(false)
                        RadioItem(0, 16, composer, pal, label, tag, null, onClick as () -> Unit, selected)
                    }
                    composer.end(false)
                    // end(true) closes the node opened by startReusableNode, so the ends must
                    // mirror the starts in reverse.
                    composer.end(true)
                }
                Unit
            }
        }

        else -> {
            val all = p1 as List<Translator>
            val composer = p2 as ComposerImpl
            run {
                val mode = modeState.intValue
                composer.startReplaceGroup(-799543307)
                // chosenTranslators is rerun whenever the list or the current mode changes.
                val invalid = composer.changed(all) or composer.changed(mode)
                var rememberedChosen = composer.rememberedValue()
                if (invalid || rememberedChosen === Composer.Empty) {
                    rememberedChosen = chosenTranslators(library, all)
                    composer.updateRememberedValue(rememberedChosen)
                }
                val chosen = rememberedChosen as List<Translator>
                composer.end(false)
                composer.startReplaceGroup(-799540468)
                val allChanged = composer.changed(all)
                var rememberedGroups = composer.rememberedValue()
                if (allChanged || rememberedGroups === Composer.Empty) {
                    // Groups are ordered largest first; for example, five en translators and three
                    // fa translators put en first. Because groupBy keeps first-seen order and the
                    // sort is stable, groups of equal size stay in that order.
                    rememberedGroups = all.groupBy { it.lang }.toList().sortedByDescending { it.second.size }
                    composer.updateRememberedValue(rememberedGroups)
                }
                val groups = rememberedGroups as List<Pair<String, List<Translator>>>
                composer.end(false)
                Text(
                    Lf("تا {0} ترجمه برگزینید؛ به همان ترتیب زیر هر آیه می\u200cآیند.", num(5)),
                    style = txt(13f, 19f, 400, pal.mute),
                    modifier = Modifier.padding(start = 21.dp, end = 21.dp, bottom = 10.dp)
                )
                for ((lang, translators) in groups) {
                    // When LANG_NAMES has no entry, the title falls back to the raw lang code.
                    val title = LANG_NAMES[lang] ?: lang
                    val content = rememberComposableLambda(
                        -409023496,
                        VerseMoreCopySheet1(translators, chosen, library, modeState, pal),
                        composer
                    )
                    Group(pal, title, null, null, content, composer, 24576, 12)
                }
                Unit
            }
        }
    }
}
