/*
 * Works out the top and bottom padding from the system-bar insets, the optional host insets and
 * the outer margins, all in pixels, converts the result to dp with the given density, and passes
 * it with every other argument to QrScreenContent in a left-to-right scope.
 */
package com.dorretia.app.reader

import android.content.Context
import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets

/**
 * Full-bleed QR screen. Top and bottom padding are the largest of the system bars, the host
 * insets and the outer margins; the layout direction is forced to LTR.
 */
@Composable
fun QrScreenBody(
    density: Density,
    outerTop: Int,
    hostIns: Insets?,
    outerBottom: Int,
    k: QrSkin,
    onLink: (String, Boolean) -> Unit,
    scan: MutableState<Boolean>,
    onClose: () -> Unit,
    bmp: Bitmap?,
    tag: String,
    label: String,
    toast: MutableState<String?>,
    panel: MutableState<QrPanel?>,
    ctx: Context,
    caption: String,
    url: String,
    writePerm: ManagedActivityResultLauncher<String, Boolean>,
    skin: MutableIntState,
    icon: MutableIntState,
    gift: String
) {
    val view = LocalView.current
    // SideEffect runs after each composition that is applied, so syncQrView receives the current
    // view every time.
    SideEffect { syncQrView(view) }
    // Bar heights in pixels, converted with the host's density.
    val barInsets = WindowInsets.systemBars
    // Null host insets count as 0; for example, bar 63 and host null give 63.
    val inTop = maxOf(barInsets.getTop(density), hostIns?.top ?: 0)
    // Continuing the example, an outerTop of 80 beats 63, and at density 2.0 this gives 40.dp.
    val topPad = with(density) { maxOf(outerTop, inTop).toDp() }
    val inBottom = maxOf(barInsets.getBottom(density), hostIns?.bottom ?: 0)
    val bottomPad = with(density) { maxOf(outerBottom, inBottom).toDp() }
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Arguments are positional, so reordering them can silently swap the several String or
        // MutableState values.
        QrScreenContent(
            k, topPad, bottomPad, onLink, scan, onClose, bmp, tag, label, toast, panel,
            ctx, caption, url, writePerm, skin, icon, gift
        )
    }
}
