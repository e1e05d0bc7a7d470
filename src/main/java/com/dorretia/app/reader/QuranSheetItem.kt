package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A navigation row of a Quran sheet (`TranslatorPickerItemContent` with a tag other than 0). */
data class QuranSheetItem(val tag: String, val title: String, val sub: String, val icon: ImageVector, val color: Color)
