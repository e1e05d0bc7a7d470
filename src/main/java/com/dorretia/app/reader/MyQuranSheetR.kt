/*
 * Immutable holder of seven read-only values; only title may be null.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.vector.ImageVector

class MyQuranSheetR(
    val title: String?,
    val sub: String,
    val color: Long,
    val icon: ImageVector,
    val s: Int,
    val v: Int,
    val tag: String
)
