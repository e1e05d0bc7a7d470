/*
 * Supplies two composable lambdas for a settings page, built from state passed in at construction.
 * scrollContent draws a 12 dp spacer and a Group whose footer is a caption from L and whose body
 * is groupContent. groupContent hands the current voices load to LoadBox, with a retry action and
 * a CopySheetContent built from the palette, id, adhan state, context and preview.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.ui.theme.Palette

// Contents of the adhan voice page: the scrolled group and the voice list inside it.
internal class VoicePageLambda(
    private val model: SettingsModel,
    private val voices: MutableState<Load<List<VoiceOption>>?>,
    private val palette: Palette,
    private val id: String,
    private val adhan: MutableState<String?>,
    private val context: Context,
    private val preview: VoicePreview,
) {
    /**
     * This refers to groupContent, which is declared below. That works because the lambda body
     * runs only at composition, after construction has set both properties.
     */
    val scrollContent: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
        val caption = L("\u0635\u062f\u0627\u06cc \u0645\u0624\u0630\u0646\u200c\u0647\u0627 \u0627\u0632 \u00ab\u0627\u0630\u0627\u0646\u200c\u0647\u0627\u00bb \u0648 \u00ab\u0645\u0624\u0630\u0646\u200c\u0647\u0627\u00bb\u06cc \u067e\u0646\u0644 \u0633\u0627\u06cc\u062a \u0645\u06cc\u200c\u0622\u06cc\u062f \u0648 \u06cc\u06a9 \u0628\u0627\u0631 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f \u062a\u0627 \u0647\u0646\u06af\u0627\u0645 \u0627\u0630\u0627\u0646 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0644\u0627\u0632\u0645 \u0646\u0628\u0627\u0634\u062f.")
        Group(palette, footer = caption, content = groupContent)
    }

    /**
     * Reading voices.value here makes this recompose when the state changes. remember(model) keeps
     * one retry action until model changes, but CopySheetContent is built anew on every
     * recomposition.
     */
    val groupContent: @Composable ColumnScope.() -> Unit = {
        LoadBox(
            load = voices.value,
            onRetry = remember(
                model
            ) { QariPageAction(model, 2) },
            modifier = null,
            content = CopySheetContent(
                palette = palette,
                id = id,
                adhan = adhan,
                context = context,
                preview = preview
            )
        )
    }
}
