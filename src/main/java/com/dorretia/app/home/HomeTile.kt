package com.dorretia.app.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A home screen tile. */
data class HomeTile(
    val id: String,
    val label: String,
    val shape: String? = null,
    val vector: ImageVector? = null,
    val color: Color,
    /** Inset of the icon in its square, in dp (8 for shapes, 4 for vectors). */
    val inset: Int = 0,
)
