package com.dorretia.app.reader

import androidx.compose.ui.graphics.vector.ImageVector

/** An optional icon, two texts and the [QrPanel] they belong to. */
internal data class Quad(
    val a: ImageVector?,
    val b: String,
    val c: String,
    val d: QrPanel
)
