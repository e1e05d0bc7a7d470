/*
 * Two Compose content bodies for the reciter settings page, chosen by classId. Body 0 draws a
 * Group with a hint and uses a classId 1 instance of this same class as the Group's content. Body
 * 1 reads the reciters load state, remembers a retry action that calls model.loadReciters, and
 * passes both to LoadBox with AdhanUiAdhanSheet48 as its content lambda.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.lifecycle.`ViewModelProvider$Factory$_CC`
import com.dorretia.app.data.Load
import com.dorretia.app.home.AdhanUiAdhanSheet48
import com.dorretia.app.quran.Library
import com.dorretia.app.ui.theme.Palette

class SettingsReciterPage2 private constructor(
    val classId: Int,
    val model: SettingsModel,
    val reciters: MutableState<Load>,
    val chosen: MutableState<*>,
    val pal: Palette,
    val library: Library,
    val context: Context,
) : Function3<Any?, Any?, Any?, Any?> {
    constructor(
        pal: Palette,
        model: SettingsModel,
        reciters: MutableState<Load>,
        chosen: MutableState<*>,
        library: Library,
        context: Context,
    ) : this(0, model, reciters, chosen, pal, library, context)

    constructor(
        model: SettingsModel,
        reciters: MutableState<Load>,
        chosen: MutableState<*>,
        pal: Palette,
        library: Library,
        context: Context,
    ) : this(1, model, reciters, chosen, pal, library, context)

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> {
            val composer = p2 as ComposerImpl
            val changed = (p3 as Number).toInt()
            // Here a change mask of 0x10 together with a skipping composer skips the body.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val hint = `ViewModelProvider$Factory$_CC`.m(
                    Modifier, 12, composer,
                    "فهرست قاری\u200cها از «قاری\u200cها»ی پنل سایت می\u200cآید."
                )
                // The nested instance goes through the second constructor, so it gets classId 1
                // and renders the load box inside this Group.
                val content = rememberComposableLambda(
                    -781720884,
                    SettingsReciterPage2(model, reciters, chosen, pal, library, context),
                    composer
                )
                Group(pal, null, hint, null, content, composer, 24576, 10)
            }
            Unit
        }

        else -> {
            val composer = p2 as ComposerImpl
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Because reciters.value is read during composition, this body recomposes when
                // that state changes.
                val load = reciters.value
                composer.startReplaceGroup(1021294158)
                val modelChanged = composer.changedInstance(model)
                var retry = composer.rememberedValue()
                // The retry lambda is rebuilt only when the model instance changes or when nothing
                // is remembered yet.
                if (modelChanged || retry === Composer.Empty) {
                    retry = { model.loadReciters() }
                    composer.updateRememberedValue(retry)
                }
                composer.end(false)
                LoadBox(
                    load,
                    retry as () -> Unit,
                    null,
                    rememberComposableLambda(
                        -792168895,
                        AdhanUiAdhanSheet48(chosen, pal, library, context, 11),
                        composer
                    ),
                    composer,
                    3072
                )
            }
            Unit
        }
    }
}
