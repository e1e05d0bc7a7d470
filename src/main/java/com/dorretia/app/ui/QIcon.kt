package com.dorretia.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette

/** Draws the index's icon [name] in a [size] dp square; [tint] paints every path in one colour. */
@Composable
fun QIcon(
    index: QuranIndex,
    palette: Palette,
    name: String,
    size: Float,
    modifier: Modifier = Modifier,
    opacity: Float = 1f,
    tint: Color? = null,
) {
    val shape = remember(index, name) { index.icons.optJSONObject(name)?.let(::IconShape) } ?: return
    val colors = index.iconColors.optJSONArray(name)
    Canvas(modifier.size(size.dp), onDraw = QIconDraw(shape, colors, tint, opacity, palette))
}

/** The app's index icon [name] in one colour. */
@Composable
fun QIcon(name: String, size: Float, tint: Color, modifier: Modifier = Modifier) {
    val index = QuranFonts.index(LocalContext.current)
    QIcon(index, LocalPalette.current, name, size, modifier, tint = tint)
}
