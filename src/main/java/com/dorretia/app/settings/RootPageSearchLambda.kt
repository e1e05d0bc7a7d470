/*
 * Renders the settings search results: an empty-result message when there are no hits, otherwise
 * one group whose content lists every hit. The hits list, query state and open callback are passed
 * unchanged to RootHitsLambda.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.HostnamesKt

class RootPageSearchLambda(
    private val hits: ArrayList<Entry>,
    private val palette: Palette,
    private val query: MutableState<*>,
    private val open: Function1<*, *>
) : (ColumnScope, Composer, Int) -> Unit {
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
        // Emptiness is checked on each composition, so the branch follows whatever the captured
        // list holds at that time.
        if (hits.isEmpty()) {
            // Each branch opens its own replace group with a distinct key, so switching between
            // the message and the group replaces slots rather than mixing them.
            composer.startReplaceGroup(-63448967)
            val text = Ascii.L("چیزی پیدا نشد.")
            val style = HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, palette.mute)
            // The snone test tag lets UI tests locate the empty-result text.
            TextKt.Text__4IGK_g(
                text, Modifier.padding(24.dp).testTag("snone"), 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(2076167677)

            Group(
                palette, null, null, null,
                ThreadMap_jvmKt.rememberComposableLambda(
                    1139100139,
                    RootHitsLambda(hits, palette, query, open),
                    composer
                ),
                composer, 24576, 14
            )

            composer.endReplaceGroup()
        }
    }
}
