/*
 * Carries one menu entry's data: label, icon, tag, optional tint and subtitle, a checked flag
 * (false by default) and an act callback.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class MenuItem(val label: String, val icon: ImageVector, val tag: String,
                val tint: Color? = null, val sub: String? = null, val checked: Boolean = false, val act: () -> Unit)
