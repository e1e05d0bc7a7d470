/*
 * Renders the translator-selection section as a hint line followed by one group per language, each
 * listing that language's translators. Two remembered values drive it: the chosen list, recomputed
 * when the translator list or the mode counter changes, and the language grouping, recomputed only
 * when the translator list changes. Both values are passed into every group's content.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.Translator
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.CopySheet1
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.HostnamesKt

class QuranTranslatorsLambda(
    private val palette: Palette,
    private val modeState: ParcelableSnapshotMutableIntState,
    private val library: Library
) : (List<Translator>, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(all: List<Translator>, composer: Composer, dirty: Int) {
        // Reading the counter here makes it a remember key, so any write to modeState refreshes
        // the chosen list even when all is unchanged.
        val modeTick = modeState.intValue
        composer.startReplaceGroup(-799498123)
        val invalid = composer.changed(all) or composer.changed(modeTick)
        var chosen = composer.rememberedValue()
        if (invalid || chosen === Composer.Empty) {
            chosen = chosenTranslators(library, all)
            composer.updateRememberedValue(chosen)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-799495284)
        val allChanged = composer.changed(all)
        var groups = composer.rememberedValue()
        if (allChanged || groups === Composer.Empty) {
            // Translators grouped by language, as (language, translators) pairs.
            groups = all.groupBy { it.lang }.toList().sortedWith(DescendingComparator(1))
            composer.updateRememberedValue(groups)
        }
        composer.endReplaceGroup()

        val text = Ascii.Lf(
            "تا {0} ترجمه برگزینید؛ به همان ترتیب زیر هر آیه می\u200cآیند.",
            HostnamesKt.num(5)
        )
        val style = HostnamesKt.txt_9LQNqLg(13.0f, 19.0f, 400, palette.mute)
        TextKt.Text__4IGK_g(
            text, Modifier.padding(start = 21.dp, end = 21.dp, bottom = 10.dp), 0L, 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532
        )

        // The cast relies on the remembered slot holding the pair list built above.
        for ((lang, translators) in groups as List<Pair<String, List<Translator>>>) {
            // Falls back to the raw language code when no display name exists, so an unmapped code
            // still gets a titled group.
            val title = HostnamesKt.getLANG_NAMES()[lang] ?: lang
            val content = ThreadMap_jvmKt.rememberComposableLambda(
                -409023496,
                CopySheet1(translators, chosen as List<*>, library, modeState, palette),
                composer
            )
            Group(palette, title, null, null, content, composer, 24576, 12)
        }
    }
}
