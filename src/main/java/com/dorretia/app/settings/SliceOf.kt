package com.dorretia.app.settings

import androidx.compose.ui.graphics.Color

/** One part of a ring chart: its name, its amount and its colour (the charts of DataStorage.kt). */
class Slice(val name: String, val value: Long, val color: Color)
