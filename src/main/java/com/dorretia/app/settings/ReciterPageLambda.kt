/*
 * Renders the reciter settings page as one group that carries a note line and a content lambda for
 * loading and listing reciters. All constructor state is passed unchanged to ReciterLoadLambda,
 * and this class only wraps it.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.`Density$_CC`
import com.dorretia.app.quran.Library
import com.dorretia.app.ui.theme.Palette

class ReciterPageLambda(
    private val palette: Palette,
    private val model: SettingsModel,
    private val reciters: MutableState<*>,
    private val chosen: MutableState<*>,
    private val library: Library,
    private val context: Context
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
        val note = `Density$_CC`.m(
            Modifier, 12, composer,
            "فهرست قاری\u200cها از «قاری\u200cها»ی پنل سایت می\u200cآید."
        )

        Group(
            palette, null, note, null,
            ThreadMap_jvmKt.rememberComposableLambda(
                -781720884,
                ReciterLoadLambda(model, reciters, chosen, palette, library, context),
                composer
            ),
            composer, 24576, 10
        )

    }
}
