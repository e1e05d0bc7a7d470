/*
 * Shows the reciter list through a load box driven by the reciters state, which must hold a Load
 * value. The box receives a retry action tied to the settings model and a content lambda built
 * from the chosen-reciter state, palette, library and context.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import com.dorretia.app.data.Load
import com.dorretia.app.home.AdhanSheet48
import com.dorretia.app.quran.Library
import com.dorretia.app.ui.theme.Palette
import okhttp3.internal.HostnamesKt

class ReciterLoadLambda(
    private val model: SettingsModel,
    private val reciters: MutableState<*>,
    private val chosen: MutableState<*>,
    private val palette: Palette,
    private val library: Library,
    private val context: Context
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
        // The unchecked cast throws if the state holds anything other than a Load, so code that
        // writes to reciters must store only Load values.
        val load = reciters.value as Load
        composer.startReplaceGroup(1021339342)
        val modelChanged = composer.changedInstance(model)
        var onRetry = composer.rememberedValue()
        // The retry action is rebuilt only when a different model instance arrives; identity, not
        // equality, decides this.
        if (modelChanged || onRetry === Composer.Empty) {
            onRetry = QariPageLambda(model, 3)
            composer.updateRememberedValue(onRetry)
        }
        composer.endReplaceGroup()

        HostnamesKt.LoadBox(
            load,
            onRetry as () -> Unit,
            null,
            ThreadMap_jvmKt.rememberComposableLambda(
                -792168895,
                AdhanSheet48(chosen, palette, library, context, 10),
                composer
            ),
            composer,
            3072
        )

    }
}
